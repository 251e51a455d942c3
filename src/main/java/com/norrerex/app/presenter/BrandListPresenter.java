/*
 * Loads pages of the trademark mall list and submits a leave-your-phone consultation, both through
 * ApiService with the common parameters added to the caller's map. A list page and its refresh
 * flag go to showBrandList, and a list failure goes to showLoadError. The phone request shows a
 * loading indicator and reports every outcome as a toast. Both need an attached view, because
 * getView() is read while each chain is built.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.bean.BrandListResult;
import com.norrerex.app.view2.BrandListView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 商标商城列表与留电咨询
 */
public class BrandListPresenter extends MvpPresenter<BrandListView> {

    /**
     * isRefresh is passed back unchanged with the page.
     */
    public void loadBrandList(HashMap<String, String> params, boolean isRefresh) {
        // handleResponse is composed here, so onSuccess receives the unwrapped BrandListResult and
        // server-side failures arrive in onFailed. No loading indicator is bound for list pages.
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getBrandList(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<BrandListResult>() {
                    @Override
                    public void onSuccess(BrandListResult data) {
                        getView().showBrandList(data, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showLoadError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * This chain has no handleResponse, so onSuccess gets the whole Response and must check
     * isSuccess itself. A server refusal shows the server's message, and transport errors go to
     * onFailed.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(response.getMsg());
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
