/*
 * Saves the monitor SMS-reminder setting by posting the given map as a JSON body to a cached
 * MonitorService instance, with a loading indicator bound to the activity. The view learns of
 * success through onEmptyResult, while a failure only becomes a toast.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.view2.HomeNoticeView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 设置：保存监测短信提醒开关
 */
public class ActionPresenter extends MvpPresenter<HomeNoticeView> {

    /**
     * getView() is read while the chain is built, so a view must be attached when this is called.
     * The request is bound to that view's lifecycle, and its Disposable goes to addSubscribe.
     */
    public void submitAction(Activity activity, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .saveMonitorSetting(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Whatever data comes back is not passed on; the view only learns that the
                        // save went through.
                        getView().onEmptyResult();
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
