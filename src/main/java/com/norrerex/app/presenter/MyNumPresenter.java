/*
 * One request posts the params as JSON to getMyHomePage on a cached MonitorService instance. The
 * unwrapped list of MyNumBean is passed to showMyNums, and a failure only becomes a toast.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.MyNumBean;
import com.norrerex.app.view2.MyNumView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * 我的：商标监测、专利监测、收藏与消息数量
 */
public class MyNumPresenter extends MvpPresenter<MyNumView> {

    /**
     * No loading indicator is bound here. getView() is read while the chain is built, so call this
     * only while a view is attached.
     */
    public void loadMyNums(Activity activity, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .getMyHomePage(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<List<MyNumBean>>() {
                    @Override
                    public void onSuccess(List<MyNumBean> data) {
                        getView().showMyNums(data);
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
