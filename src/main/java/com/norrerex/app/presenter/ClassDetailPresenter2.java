/*
 * Loads an international class detail for an IntClassDetailView and lets the user leave a phone
 * number for a follow-up. Both calls bind to the view's lifecycle and to a loading transformer on
 * the given activity before the shared schedulers are applied, and both register their Disposable
 * through addSubscribe. The detail call goes through a MonitorService built by createCachedService
 * for a fixed base URL and unwraps the payload with handleResponse. The phone call reads the raw
 * Response envelope itself.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.IntClassDetail;
import com.norrerex.app.view2.IntClassDetailView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 国际分类详情
 */
public class ClassDetailPresenter2 extends MvpPresenter<IntClassDetailView> {

    /**
     * params is passed as-is, without addCommonParams, unlike the ApiService calls in this
     * package. onFailed has an empty body, so on an error the view receives no callback.
     */
    public void loadClassDetail(Activity activity, Map<String, String> params) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .fetchIntClassDetails(params)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // handleResponse has already unwrapped the envelope, so data is cast
                        // straight to IntClassDetail.
                        handleDetail((IntClassDetail) data);
                    }

                    public void handleDetail(IntClassDetail detail) {
                        getView().showIntClassDetailAlt(detail);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Posts params plus the common parameters to submitAction. A successful Response shows a fixed
     * confirmation toast and a failed one shows the server message; neither path calls the view's
     * callbacks.
     */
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
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
