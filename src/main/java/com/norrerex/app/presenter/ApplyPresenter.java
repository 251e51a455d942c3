/*
 * Sends form-style requests through ApiService and routes each outcome to an AccountActionView;
 * the methods differ only in which endpoint is called and which view callbacks receive success or
 * error. Every method adds the common parameters to the caller's map, binds the call to the view's
 * lifecycle, applies the shared schedulers and registers the resulting Disposable through
 * addSubscribe. The first two methods read the raw Response envelope and branch on isSuccess
 * themselves. submitAndFinish composes handleResponse and leaves server errors to onFailed.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.AccountActionView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class ApplyPresenter extends MvpPresenter<AccountActionView> {

    /**
     * Posts params to sendRawRequest and reports the outcome through showSuccess or
     * showActionError. No loading transformer is composed, so this chain gives the view no loading
     * indicator.
     */
    public void submitRequest(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .sendRawRequest(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The chain has no handleResponse step, so data is the whole Response
                        // envelope and is cast to it here.
                        handleResult((Response) data);
                    }

                    public void handleResult(Response result) {
                        if (result.isSuccess()) {
                            getView().showSuccess();
                        } else {
                            // A server-side failure and an onFailed error end the same way: a
                            // toast plus showActionError with the same message.
                            ToastUtil.showToast(result.getMsg());
                            getView().showActionError(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showActionError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Sends the same request as submitRequest. Success calls showFieldHint with the caller's
     * target string instead of showSuccess, and both kinds of failure go to showFieldWarning. The
     * anonymous observer can capture target because the parameter is effectively final.
     */
    public void submitWithTarget(Activity activity, HashMap<String, String> params, String target) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .sendRawRequest(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Response) data);
                    }

                    public void handleResult(Response result) {
                        if (result.isSuccess()) {
                            getView().showFieldHint(target);
                        } else {
                            ToastUtil.showToast(result.getMsg());
                            getView().showFieldWarning(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showFieldWarning(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * handleResponse() is composed here, so only successful payloads reach onSuccess and server
     * errors arrive in onFailed. Success calls hideLoading, because no loading transformer is
     * bound, and then finishes the activity.
     */
    public void submitAndFinish(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitFeedback(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().hideLoading();
                        activity.finish();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        // Errors from this endpoint reach the view through showFieldError, unlike
                        // the other two methods here.
                        getView().showFieldError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
