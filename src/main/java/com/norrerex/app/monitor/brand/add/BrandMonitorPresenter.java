/*
 * Runs the two network calls behind the add-monitor screen. The applicant search posts the params
 * as a JSON body, binds the request to the view's lifecycle and a loading indicator, and forwards
 * each decoded result to showResult along with the refresh flag. The monitor addition checks the
 * raw response code itself and posts an event on success. Both calls register their disposables
 * with addSubscribe.
 */
package com.norrerex.app.monitor.brand.add;

import android.app.Activity;
import android.text.TextUtils;

import com.norrerex.app.api.TrademarkPatentService;
import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

public class BrandMonitorPresenter extends MvpPresenter<BrandMonitorView> {

    //获取数据
    public void searchApplicants(Activity act, HashMap<String, Object> params, final boolean isRefresh) {
        // The handleResponse step unwraps the server envelope, so onSuccess receives a DataResult,
        // and any failure shows only a generic toast.
        RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://www.api-host.example/mz/")
                .searchAppNameCnList(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(act))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((DataResult) o);
                    }

                    public void handleResult(DataResult result) {
                        // isRefresh is captured from the caller so that showResult knows whether
                        // to replace the list or append to it.
                        getView().showResult(result, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast("服务器开小差");

                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }


    /**
     * Unlike searchApplicants, this skips handleResponse, so onSuccess receives the raw Response
     * and checks its code itself.
     */
    public void addMonitor(Activity act, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .addMonitorByRegNum(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(act))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(Response response) {
                        // Any code other than "200" is treated as the trademark not being found.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            ToastUtil.showToast("添加成功");
                            // Posts a RegistrationInfo event on the default EventBus for any
                            // subscribers.
                            EventBus.getDefault().post(new RegistrationInfo("", 1));

                        } else {
                            ToastUtil.showToast("找不到该商标，请检查注册号是否正确");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Transport and other failures show the message from onFailed instead of a
                        // fixed text.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
