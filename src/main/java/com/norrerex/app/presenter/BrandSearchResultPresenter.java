/*
 * Serves a paged result-list view with the same kinds of requests as the search screen, but every
 * chain here binds through the view's bindLifecycle rather than a fragment event. Search pages go
 * to showBrandSearchPage or showSimilarPage along with the caller's isRefresh flag. Monitor
 * inserts report the row index back through showMonitorAdded, and the contact submission toasts
 * according to the Response it receives. Only addItem adds the activity's loading transformer;
 * search failures toast errMsg and call nothing on the view.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.norrerex.app.view2.BrandSearchListView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BrandSearchResultPresenter extends MvpPresenter<BrandSearchListView> {
    /**
     * index is returned to showMonitorAdded so the matching row can be refreshed.
     */
    public void addItem(Activity activity, HashMap<String, Object> params, int index) {
        // Posts params as JSON to insertMonitor. index is never sent and exists only inside the
        // observer; a failed insert toasts errMsg and leaves the view uncalled.
        RetrofitClient.getInstance().createMzService(TrademarkPatentService.class)
                .insertMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);

                    }

                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast("添加成功");
                        getView().showMonitorAdded(index);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    /**
     * Posts params as JSON to similarSearch at the fixed base URL. With RxHelper.handleResponse
     * composed, success data is cast to BrandSimilarSearchResult and forwarded as (result,
     * isRefresh), so a refresh passes true and a next-page load passes false.
     */
    public void searchSimilarBrandResult(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitClient.getInstance()
                .createUploadService(TrademarkPatentService.class, "https://trademarks.example/api/")
                .similarSearch(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((BrandSimilarSearchResult) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // The view is not called here, unlike BrandSearchPresenter, which falls
                        // back to showEmptyBrands on failure.
                        ToastUtil.showToast(errMsg);
                    }

                    public void handleResult(BrandSimilarSearchResult result) {
                        getView().showSimilarPage(result, isRefresh);
                    }
                });
    }

    /**
     * Uses the same chain as searchSimilarBrandResult but calls MonitorService.searchTrademarks
     * and delivers a BrandSearchResult to showBrandSearchPage.
     */
    public void searchBrandResult(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitClient.getInstance()
                .createUploadService(MonitorService.class, "https://trademarks.example/api/")
                .searchTrademarks(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((BrandSearchResult) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    public void handleResult(BrandSearchResult result) {
                        getView().showBrandSearchPage(result, isRefresh);
                    }
                });
    }

    /**
     * There is no RxHelper.handleResponse and no loading transformer, so the raw Response reaches
     * onSuccess. handleResponse toasts the fixed confirmation when isSuccess is true and otherwise
     * the Response's own message.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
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
