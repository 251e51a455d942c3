/*
 * Submits two requests for a CollectActionView: a raw form request whose Response envelope is
 * checked in the observer, and a report submission unwrapped by handleResponse. Errors from the
 * first go to showCollectTitle and errors from the second go to showCollectNote; each is also
 * shown as a toast.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.CollectActionView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class FormPresenter extends MvpPresenter<CollectActionView> {

    /**
     * No loading transformer is composed here. A Response with isSuccess false only shows its
     * message as a toast. An onFailed error also updates showCollectTitle, so the two failure
     * paths reach the view differently.
     */
    public void submitForm(Activity activity, HashMap<String, String> params) {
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
                            getView().showSuccess();
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showCollectTitle(msg);
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Binds loading to the activity. Success ignores the payload and only calls hideLoading on the
     * view. Because handleResponse is composed, a server error reaches onFailed and its message is
     * shown through showCollectNote.
     */
    public void submitVerification(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitReport(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showCollectNote(msg);
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
