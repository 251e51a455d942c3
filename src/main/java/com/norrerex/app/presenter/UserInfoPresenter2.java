/*
 * Backs a ProfileView: it loads the user's profile and sends two account commands, an unbind and a
 * retrieve. All three call ApiService with the caller's string map merged with the common
 * parameters and bind to the view's lifecycle; the two commands also bind a loading indicator to
 * the activity. loadUserInfo unwraps its payload with handleResponse and casts it to UserInfo. The
 * two commands receive the raw Response envelope and branch on isSuccess. Each Disposable is
 * registered through addSubscribe.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.ProfileView;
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

/**
 * 个人资料
 */
public class UserInfoPresenter2 extends MvpPresenter<ProfileView> {

    /**
     * The profile comes from the loginUser endpoint. No loading transformer is composed, and
     * errors are both shown as a toast and passed to showProfileError.
     */
    public void loadUserInfo(Activity activity, HashMap<String, String> param) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .loginUser(RetrofitClient.addCommonParams(param))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // handleResponse has already unwrapped the envelope, so data is cast
                        // directly to UserInfo.
                        handleInfo((UserInfo) data);
                    }

                    public void handleInfo(UserInfo info) {
                        getView().showProfile(info);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showProfileError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Sends the map through sendRawCommand. Only a successful Response calls the view, through
     * hideProfileLoading. A failed Response or an onFailed error only shows its message as a
     * toast, and the presenter makes no further view call.
     */
    public void submitUnbind(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .sendRawCommand(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Response) data);
                    }

                    public void handleResult(Response result) {
                        if (result.isSuccess()) {
                            getView().hideProfileLoading();
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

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

    /**
     * Sends the map through sendRawUpdate. On success it calls showProfileLoading on the view and
     * then shows a fixed success toast. On either failure path only the message is shown as a
     * toast.
     */
    public void retrieveItem(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .sendRawUpdate(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Response) data);
                    }

                    public void handleResult(Response result) {
                        if (result.isSuccess()) {
                            getView().showProfileLoading();
                            ToastUtil.showToast("找回成功");
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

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
