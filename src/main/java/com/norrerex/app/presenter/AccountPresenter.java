/*
 * Runs account requests for an AccountView. Each public method creates the ApiService through
 * RetrofitClient, sends the caller's map after addCommonParams, composes the view's bindLifecycle
 * and RxHelper.applySchedulers, and subscribes a BaseObserver whose Disposable goes to
 * addSubscribe. submitVerify reads the raw Response and checks isSuccess itself, while both
 * user-info loads also compose RxHelper.handleResponse so their observers are typed for UserInfo.
 * getView().bindLifecycle() runs while the chain is built, so a view must be attached before any
 * method is called.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.AccountView;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class AccountPresenter extends MvpPresenter<AccountView> {
    /**
     * Composes neither a loading transformer nor handleResponse, so a reply whose isSuccess is
     * false still lands in onSuccess and is handled in onResponse, not onFailed.
     */
    public void submitVerify(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .sendRawRequest(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    public void onSuccess(Response resp) {
                        // onSuccess only delegates to onResponse, which is a plain method of this
                        // anonymous observer rather than an override.
                        onResponse(resp);
                    }

                    public void onResponse(Response resp) {
                        if (resp.isSuccess()) {
                            getView().showSuccess();
                        } else {
                            // The server message is both toasted and passed to showError, so the
                            // view receives text the user has already seen.
                            ToastUtil.showToast(resp.getMsg());
                            getView().showError(resp.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }


    /**
     * Unlike the tagged variant, composes LoadingTransformer.bindLoading(activity) between the
     * lifecycle binding and the schedulers.
     */
    public void loadUserInfo(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .refreshUserInfo(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        onUserInfo(userInfo);
                    }

                    public void onUserInfo(UserInfo userInfo) {
                        getView().showUserInfo(userInfo);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showLoadError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The tag is captured by the observer and handed back unchanged with the result; no loading
     * transformer is composed here.
     */
    public void loadUserInfoWithTag(Activity activity, HashMap<String, String> params, String tag) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .refreshUserInfo(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        onUserInfo(userInfo);
                    }

                    public void onUserInfo(UserInfo userInfo) {
                        getView().showUserInfoWithTag(userInfo, tag);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Unlike loadUserInfo, a failure is only toasted and the view gets no
                        // error callback.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
