/*
 * Fetches trademark detail data for a BrandDetailView and runs three follow-up requests: a contact
 * submission, adding a monitor and cancelling a monitor. Each method builds a Retrofit service
 * from RetrofitClient. It then composes the view's bindLifecycle, the activity-bound
 * LoadingTransformer and RxHelper's schedulers, and subscribes with a BaseObserver that hands its
 * Disposable to addSubscribe. Results reach the user only through view callbacks or toasts, and
 * the class keeps no fields of its own. getView() is dereferenced while each chain is built, so a
 * view must be attached before any method is called.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.BrandDetail;
import com.norrerex.app.view2.BrandDetailView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BrandDetailPresenter extends MvpPresenter<BrandDetailView> {
    /**
     * Calls getTrademarkDetail on the cached service at the fixed trademark base URL, passing the
     * constant "2" and the caller's params. RxHelper.handleResponse is composed here, so onSuccess
     * casts its data straight to BrandDetail. leavePhone omits that step, and its onSuccess casts
     * to Response instead.
     */
    public void loadBrandDetail(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://trademarks.example/api/")
                .getTrademarkDetail("2", params)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        // Each observer in this presenter registers its Disposable through
                        // addSubscribe before any result arrives.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleDetail((BrandDetail) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // A failed detail load only toasts errMsg; the view gets no callback.
                        ToastUtil.showToast(errMsg);
                    }

                    public void handleDetail(BrandDetail result) {
                        getView().showBrandDetail(result);
                    }
                });
    }

    /**
     * Sends params through RetrofitClient.addCommonParams to ApiService.submitAction.
     * RxHelper.handleResponse is not composed here, so the whole Response reaches onSuccess.
     * handleResponse then checks isSuccess itself and toasts either the fixed confirmation text or
     * the Response's message.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((Response) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    public void handleResponse(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the String-to-Object params as a JSON body, built by RetrofitClient.toJsonBody, to
     * insertMonitor on the createMzService instance. The returned data is never read. Success
     * calls the view's showLoading and shows a fixed toast.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .insertMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        getView().showLoading();
                        ToastUtil.showToast("添加监测成功");
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    /**
     * Uses the same chain and JSON body as addMonitor, but targets cancelMonitor. On success it
     * calls hideLoading on the view and shows a different fixed toast. Failures in both methods
     * only toast errMsg.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .cancelMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        getView().hideLoading();
                        ToastUtil.showToast("取消成功");
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
    }
}
