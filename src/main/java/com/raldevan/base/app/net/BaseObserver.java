/*
 * Observer base that turns Rx callbacks into onSuccess and onFailed, hands the subscription to
 * subclasses through subscribe, and posts NeedLoginEvent when the login has expired.
 */
package com.raldevan.base.app.net;

import com.raldevan.base.app.model.NeedLoginEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer for unwrapped responses: an ApiException comes to onFailed with its code and message,
 * any other error with a network message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailed(String code, String msg);

    public abstract void subscribe(Disposable d);

    @Override
    public void onSubscribe(Disposable d) {
        // Subclasses receive the Disposable here; passing it to MvpPresenter.addSubscribe lets
        // detachView cancel the request.
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        // A response without data arrives as RxHelper.NO_DATA and is handed on as null.
        onSuccess(t == RxHelper.NO_DATA ? null : t);
    }

    @Override
    public void onError(Throwable e) {
        // Only server-side failures keep their own code and message; everything else, timeouts and
        // parse errors included, becomes code -1 with a fixed message.
        if (e instanceof ApiException) {
            // The server says the login has expired: the main screen clears it and asks again.
            if ("80001".equals(((ApiException) e).getCode()) || "token无效".equals(((ApiException) e).getMsg())) {
                EventBus.getDefault().post(new NeedLoginEvent());
            }
            // The login event goes out before this call, so the failure callback still runs with
            // the server's code and message.
            onFailed(((ApiException) e).getCode(), ((ApiException) e).getMsg());
        } else {
            onFailed("-1", "网络开小差了，请稍后再试");
        }
    }

    @Override
    public void onComplete() {
    }
}
