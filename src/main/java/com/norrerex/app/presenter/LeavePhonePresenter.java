/*
 * Submits a contact request for a NoOpView screen, matching LeavePhoneAltPresenter step for step
 * except for the view type. leavePhone passes the map through addCommonParams as the request
 * parameters of submitAction, then composes lifecycle binding, a loading transformer for the
 * activity and applySchedulers before subscribing.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.NoOpView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class LeavePhonePresenter extends MvpPresenter<NoOpView> {
    public void leavePhone(Activity activity, HashMap<String, String> headers) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(headers))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    public void onSuccess(Response responseInfo) {
                        onResponse(responseInfo);
                    }

                    public void onResponse(Response responseInfo) {
                        // Because no handleResponse transformer is composed, success is decided
                        // here from isSuccess: true gives a fixed confirmation toast, false toasts
                        // the server's getMsg text.
                        if (responseInfo.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(responseInfo.getMsg());
                        }
                    }

                    // A failure shows msg as a toast and leaves the view without any callback.
                    @Override
                    public void onFailed(String throwable, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
