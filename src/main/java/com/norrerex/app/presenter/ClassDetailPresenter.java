/*
 * Loads the detail of one international class by numeric id for an IntClassView, and offers the
 * same contact submission as the trademark screens. Both requests bind to the view's lifecycle,
 * use the activity's loading transformer and register their Disposable through addSubscribe.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.IntClassDetail;
import com.norrerex.app.view2.IntClassView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class ClassDetailPresenter extends MvpPresenter<IntClassView> {
    /**
     * Calls fetchIntClassDetail(id) on the cached MonitorService at the class base URL.
     * RxHelper.handleResponse is composed, so success casts the data to IntClassDetail and passes
     * it to showIntClassDetail.
     */
    public void loadClassDetail(Activity activity, int id) {
        RetrofitClient.getInstance().createCachedService(MonitorService.class, "https://classes.example/api/")
                .fetchIntClassDetail(id)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleDetail((IntClassDetail) data);
                    }

                    // A failed load shows no toast and calls nothing on the view, so the screen
                    // keeps whatever it showed before.
                    @Override
                    public void onFailed(String errCode, String errMsg) {

                    }

                    public void handleDetail(IntClassDetail result) {
                        getView().showIntClassDetail(result);
                    }
                });
    }

    /**
     * Passes params through addCommonParams to submitAction without RxHelper.handleResponse, so
     * onSuccess gets the whole Response. It branches on isSuccess between the fixed confirmation
     * text and the Response's message.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((Response) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    public void handleResponse(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(response.getMsg());
                        }
                    }
                });
    }
}
