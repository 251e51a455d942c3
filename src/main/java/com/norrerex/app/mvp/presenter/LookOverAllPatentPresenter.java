/*
 * Loads pages of patents for one party in four modes. Applicant and inventor searches use
 * MonitorService, and agent and agency searches use EsSearchService, all on BASE_URL. All four
 * funnel into search. search hands each result and its isRefresh flag to onSearchResult, and sends
 * any failure to onNetworkError without code or message. addMonitor reuses
 * LeadPresenter.insertMonitor and reports the position on success.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.ESPatentSearchResult;
import com.norrerex.app.mvp.api.EsSearchService;
import com.norrerex.app.mvp.view.LookOverAllPatentView;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * All patents of one applicant, inventor, agent or agency ({queryParam, tid, scrollId}), adding a
 * monitor and the lead request.
 */
public class LookOverAllPatentPresenter extends LeadPresenter<LookOverAllPatentView> {

    /**
     * Shared by both services, so the four modes reach the same host and differ only in endpoint
     * path.
     */
    private static final String BASE_URL = "https://search.patent-api.example/api/";

    /**
     * The service is requested again on each call; any caching is left to
     * RetrofitClient.createCachedService.
     */
    public void searchByApplicant(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        search(RetrofitClient.getInstance().createCachedService(MonitorService.class, BASE_URL)
                .searchPatentsByApplicant(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    public void searchByInventor(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        search(RetrofitClient.getInstance().createCachedService(MonitorService.class, BASE_URL)
                .searchPatentsByInventor(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    public void searchByAgent(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        search(RetrofitClient.getInstance().createCachedService(EsSearchService.class, BASE_URL)
                .searchPatentsByAgent(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    public void searchByAgency(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        search(RetrofitClient.getInstance().createCachedService(EsSearchService.class, BASE_URL)
                .searchPatentsByAgency(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    /**
     * No loading indicator is shown. Every failure ends in onNetworkError, including a server
     * error that handleResponse unwraps, so the view cannot tell a server error from a network
     * one.
     */
    private void search(Observable<Response<ESPatentSearchResult>> request, boolean isRefresh) {
        request.compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult result) {
                        getView().onSearchResult(result, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().onNetworkError();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Unlike the other search presenters, no toast is shown here; onAddMonitorSuccess alone
     * reports success.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> params, int position) {
        insertMonitor(activity, params, () -> getView().onAddMonitorSuccess(position));
    }
}
