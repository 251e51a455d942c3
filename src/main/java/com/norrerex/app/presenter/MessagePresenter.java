/*
 * Loads pages of the user's messages and marks messages as read. Both post the params as JSON to a
 * cached MonitorService instance without a loading indicator. A page reaches showMessages with its
 * refresh flag, and a failed load is shown only as an empty list. A mark-read call is reported
 * only when it succeeds.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.MessageResult;
import com.norrerex.app.view2.MessageView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 消息中心：消息列表与全部已读
 */
public class MessagePresenter extends MvpPresenter<MessageView> {

    /**
     * isRefresh is passed back unchanged with the page; any failure shows the empty state.
     */
    public void loadMessages(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .getMyMessages(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MessageResult>() {
                    @Override
                    public void onSuccess(MessageResult data) {
                        // isRefresh is captured by this observer, so each call delivers the flag
                        // it was started with.
                        getView().showMessages(data, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showEmptyMessages();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * On success the view is told through hideMessageLoading; a failure changes nothing.
     */
    public void markMessagesRead(Activity activity, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .markMessagesRead(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The returned data is not read; success alone is the signal to
                        // hideMessageLoading.
                        getView().hideMessageLoading();
                    }

                    // With nothing here, hideMessageLoading runs only after a successful call.
                    @Override
                    public void onFailed(String code, String msg) {
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
