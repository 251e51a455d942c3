/*
 * Drives a brand-risk screen with two requests. loadBrandRisk fetches monitor messages through the
 * trademark service and passes the unwrapped BrandRiskResult to the view. leavePhone posts a
 * consultation request through the general API service and reports the outcome as a toast. Both
 * chains bind to the view's lifecycle, show a loading indicator on the given activity, switch
 * threads through RxHelper and register their Disposable with addSubscribe. A view must be
 * attached before either call, because getView() is used while the chain is built.
 */
package com.norrerex.app.monitor.brand;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.BrandRiskResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

public class BrandRiskPresenter extends MvpPresenter<BrandRiskView> {

    /**
     * Passes params unchanged to listMonitorMessages. handleResponse unwraps the server envelope,
     * so onSuccess receives the BrandRiskResult itself and error codes arrive in onFailed.
     */
    public void loadBrandRisk(Activity activity, HashMap<String, String> params){
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .listMonitorMessages(params)
                .compose(this.getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<BrandRiskResult>() {
                    @Override
                    public void onSuccess(BrandRiskResult responseBody) {
                        handleBrandRisk(responseBody);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // A failure only shows the error text; the view is not told, so it keeps
                        // whatever it last displayed.
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void handleBrandRisk(BrandRiskResult result){
        getView().showBrandRisk(result);
    }

    /**
     * 提交留电咨询信息
     * @param activity
     * @param params
     */
    public void leavePhone(Activity activity, HashMap<String, String> params){
        // Unlike loadBrandRisk, params first gain the common parameters from addCommonParams, and
        // there is no handleResponse step. onSuccess therefore gets the raw Response, and
        // handleLeavePhoneResponse must check isSuccess itself.
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(this.getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        handleLeavePhoneResponse(response);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * A response that arrives but is not marked successful shows the server's own message; only a
     * successful one shows the fixed confirmation text.
     */
    private void handleLeavePhoneResponse(Response response){
        if(response.isSuccess()){
            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
        } else {
            ToastUtil.showToast(response.getMsg());
        }
    }
}
