/*
 * Loads and saves user data for a UserEditView through ApiService, adding common parameters to the
 * params. Neither call attaches a loading indicator; both bind to the view lifecycle, switch
 * schedulers and unwrap the payload to UserInfo. The load path reports failure to the view as well
 * as by toast, while the save path only toasts.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.UserEditView;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 用户信息Presenter
 */
public class UserProfilePresenter extends MvpPresenter<UserEditView> {

    /**
     * Calls loginUser with the given params and passes the resulting UserInfo to showEditUser.
     */
    public void loadUserProfile(Activity activity, HashMap<String, String> params) {
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        api.loginUser(RetrofitClient.addCommonParams(params)).
                compose(getView().bindLifecycle()).
                compose(RxHelper.applySchedulers()).
                compose(RxHelper.handleResponse()).
                subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    public void handleUserInfo(UserInfo info) {
                        getView().showEditUser(info);
                    }

                    // A failure is shown twice: once as a toast and once through showEditError,
                    // with the same message.
                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showEditError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Sends params to updateUserProfile, treats the returned UserInfo as the saved state, and
     * hands it to showUserSaved.
     */
    public void loadUserContact(Activity activity, HashMap<String, String> params) {
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        api.updateUserProfile(RetrofitClient.addCommonParams(params)).
                compose(getView().bindLifecycle()).
                compose(RxHelper.applySchedulers()).
                compose(RxHelper.handleResponse()).
                subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    public void handleUserInfo(UserInfo info) {
                        getView().showUserSaved(info);
                    }

                    // A failed save only toasts, so the edit view gets no callback.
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
