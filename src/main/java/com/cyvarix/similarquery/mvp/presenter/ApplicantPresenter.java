/*
 * Searches applicants by name: params are sent as a JSON body, and the reply goes back to the
 * ApplicantView. The request is bound to the view's lifecycle, set on the RxHelper schedulers and
 * passed through RxHelper.handleResponse. A loading dialog is added only for a new search. Each
 * subscription is handed to addSubscribe, and a failure shows a toast and then calls
 * onLoadComplete.
 */
package com.cyvarix.similarquery.mvp.presenter;

import android.app.Activity;

import com.cyvarix.similarquery.mvp.view.ApplicantView;
import com.norrerex.app.api.TrademarkPatentService;
import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 申请人查询（按名称，scrollId 翻页）
 */
public class ApplicantPresenter extends MvpPresenter<ApplicantView> {

    /**
     * The loading dialog is shown only for a new search (showLoading true).
     */
    public void searchApplicants(Activity activity, HashMap<String, Object> params, boolean showLoading) {
        // getView() is called here when the chain is built, so a view must be attached before this
        // method runs.
        Observable<DataResult> request = RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://www.api-host.example/mz/")
                .searchAppNameCnList(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse());
        if (showLoading) {
            // Loading is composed last, so it wraps the whole request chain.
            request = request.compose(LoadingTransformer.bindLoading(activity));
        }
        request.subscribe(new BaseObserver<DataResult>() {
            @Override
            public void onSuccess(DataResult data) {
                // showLoading is passed back so the view can tell a fresh search from a follow-up
                // page.
                getView().onDataLoaded(data, showLoading);
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(msg);
                // On failure onLoadComplete is the only view callback; onDataLoaded is not called.
                getView().onLoadComplete();
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }
}
