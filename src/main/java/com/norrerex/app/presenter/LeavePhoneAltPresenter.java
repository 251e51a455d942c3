/*
 * Submits a contact request for a NoOpAltView screen. leavePhone sends the map through
 * submitAction after RetrofitClient.addCommonParams, composing the view's bindLifecycle, a loading
 * transformer bound to the activity and RxHelper.applySchedulers. Without handleResponse the
 * observer gets the raw Response and reports each outcome only as a toast, never calling back into
 * the view.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.NoOpAltView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class LeavePhoneAltPresenter extends MvpPresenter<NoOpAltView> {
    public void leavePhone(Activity activity, HashMap<String, String> map) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(map))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    public void onSuccess(Response responseInfo) {
                        onResponse(responseInfo);
                    }

                    public void onResponse(Response responseInfo) {
                        // A successful reply shows a fixed confirmation text instead of the server
                        // message; otherwise the server's getMsg text is toasted.
                        if (responseInfo.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(responseInfo.getMsg());
                        }
                    }

                    // Only msg reaches the user, as a toast; the view gets no callback.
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
