/*
 * Fetches the current user's profile for a UserView in two variants. Both send the params, with
 * common parameters added, through ApiService. Each chain binds to the view lifecycle, shows a
 * loading indicator on the activity, and unwraps the payload to UserInfo. The plain load reports
 * failures to the view through showLoadError as well as a toast, while the tagged refresh only
 * toasts.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.UserView;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 用户信息Presenter
 */
public class UserInfoPresenter extends MvpPresenter<UserView> {

    /**
     * Uses getUserProfile, and the resulting UserInfo goes straight to showUserInfo.
     */
    public void loadUserInfo(Activity activity, HashMap<String, String> params) {
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        api.getUserProfile(RetrofitClient.addCommonParams(params)).
                compose(getView().bindLifecycle()).
                compose(LoadingTransformer.bindLoading(activity)).
                compose(RxHelper.applySchedulers()).
                compose(RxHelper.handleResponse()).
                subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    public void handleUserInfo(UserInfo info) {
                        getView().showUserInfo(info);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        // The same message is both toasted and passed to showLoadError, so the
                        // view can replace its content with an error state.
                        getView().showLoadError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Uses refreshUserInfo instead of getUserProfile. The tag is not sent with the request; the
     * observer captures it and hands it back with the result to showUserInfoWithTag.
     */
    public void loadUserInfoWithTag(Activity activity, HashMap<String, String> params, String tag) {
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        api.refreshUserInfo(RetrofitClient.addCommonParams(params)).
                compose(getView().bindLifecycle()).
                compose(LoadingTransformer.bindLoading(activity)).
                compose(RxHelper.applySchedulers()).
                compose(RxHelper.handleResponse()).
                subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    public void handleUserInfo(UserInfo info) {
                        getView().showUserInfoWithTag(info, tag);
                    }

                    // There is no view callback on failure, so the view never receives the tag for
                    // a failed refresh.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
