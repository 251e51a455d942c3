/*
 * Extends MvpPresenter with two requests that any view type can share. leavePhone posts lead data
 * through ApiService after common parameters are added. insertMonitor posts a monitor through
 * TrademarkPatentService and hands success back through a Runnable. Both bind to the view's
 * lifecycle, apply the shared schedulers and response unwrapping, and register their Disposable
 * through addSubscribe. Subclasses supply only the step that runs on success, so the rest of the
 * handling stays here.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.TrademarkPatentService;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.mvp.MvpView;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The two requests every older-version list presenter shares: the lead (leave-phone) request and
 * adding a trademark or patent monitor.
 */
public class LeadPresenter<V extends MvpView> extends MvpPresenter<V> {

    /**
     * Unlike insertMonitor, params pass through addCommonParams rather than toJsonBody, and no
     * loading indicator is shown. Both outcomes end in a toast only, so the view is never called
     * back.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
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
     * Adds the monitor in params ({monitorType, ptOrTkIds, userId, memberId}); onAdded runs on
     * success, a failure shows the server message.
     */
    protected void insertMonitor(Activity activity, HashMap<String, Object> params, Runnable onAdded) {
        // Uses createMzService and wraps the call in a loading indicator bound to activity.
        RetrofitClient.getInstance().createMzService(TrademarkPatentService.class)
                .insertMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // onAdded must be non-null, because it runs unguarded, and it runs only on
                        // success.
                        onAdded.run();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Nothing reaches the subclass on failure, so its views cannot react
                        // beyond this toast.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
