/*
 * Lets a BlankView screen submit a phone-number request. The caller's parameters are merged with
 * the common parameters and sent to submitAction, with the view's lifecycle and a loading
 * indicator on the activity bound to the call. The result is reported only by toast.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.view2.BlankView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class PhoneLeavePresenter extends MvpPresenter<BlankView> {

    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // With no handleResponse step, the observer receives the whole Response,
                        // so the success flag is read in handleResult. If it is true, a fixed
                        // confirmation toast is shown; if false, the server's message is shown.
                        handleResult((Response) data);
                    }

                    public void handleResult(Response result) {
                        if (result.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // onFailed errors are also shown as a toast with their message, and the
                        // view is not called.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
