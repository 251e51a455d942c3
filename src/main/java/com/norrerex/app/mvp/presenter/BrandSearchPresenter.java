/*
 * Serves two trademark screens from one presenter whose view type is plain MvpView. The three ES
 * searches differ only in endpoint and share searchEs. searchBrands posts to MonitorService's
 * trademark search instead. Because the view type is generic, every callback casts getView() to
 * one screen's interface. Each method may therefore run only while the matching view is attached,
 * or the cast throws.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.ESBrandSearchResult;
import com.norrerex.app.mvp.api.EsSearchService;
import com.norrerex.app.mvp.view.ApproximateSearchView;
import com.norrerex.app.mvp.view.BrandSearchView;
import com.raldevan.base.app.mvp.MvpView;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Older-version trademark search presenter of two screens: the trademark search that adds
 * monitors (BrandSearchView: by name, registration number or applicant) and the approximate
 * search results (ApproximateSearchView: searchBrands). addMonitor reports to whichever of the
 * two views is attached.
 */
public class BrandSearchPresenter extends LeadPresenter<MvpView> {

    /**
     * The map is sent as a JSON body; handling after the request is the same for all three
     * searches.
     */
    public void searchByName(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        searchEs(esService().searchBrandsByName(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    public void searchByRegNum(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        searchEs(esService().searchBrandsByRegNum(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    public void searchByApplicant(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        searchEs(esService().searchBrandsByApplicant(RetrofitClient.toJsonBody(params)), isRefresh);
    }

    /**
     * Asked for on every search; any reuse of the service instance is up to
     * RetrofitClient.createCachedService.
     */
    private EsSearchService esService() {
        return RetrofitClient.getInstance()
                .createCachedService(EsSearchService.class, "https://search.patent-api.example/api/");
    }

    /**
     * Needs a BrandSearchView attached, because both success and failure cast getView() to it. No
     * loading indicator or toast is shown; the view gets the code and message, and isRefresh comes
     * back unchanged.
     */
    private void searchEs(Observable<Response<ESBrandSearchResult>> request, boolean isRefresh) {
        request.compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult result) {
                        ((BrandSearchView) getView()).showSearchResult(result, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ((BrandSearchView) getView()).showError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * isFromClass is handed back as showResult's last argument.
     */
    public void searchBrands(Activity activity, HashMap<String, Object> params, boolean isRefresh, boolean isFromClass) {
        // Needs an ApproximateSearchView. Unlike the ES searches, it goes through
        // createUploadService with the trademark base URL. A failure toasts the server message and
        // then calls onLoadError with no arguments, so the view learns only that loading stopped.
        RetrofitClient.getInstance()
                .createUploadService(MonitorService.class, "https://trademarks.example/api/")
                .searchTrademarks(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<BrandSearchResult>() {
                    @Override
                    public void onSuccess(BrandSearchResult result) {
                        ((ApproximateSearchView) getView()).showResult(result, isRefresh, isFromClass);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        ((ApproximateSearchView) getView()).onLoadError();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Success runs through LeadPresenter.insertMonitor, so a failure is only toasted and neither
     * view is told.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> params, int position) {
        insertMonitor(activity, params, () -> {
            ToastUtil.showToast("添加成功");
            // Toasts first, then routes the position by view type: a BrandSearchView gets
            // markMonitored, and any other view is cast to ApproximateSearchView.
            if (getView() instanceof BrandSearchView) {
                ((BrandSearchView) getView()).markMonitored(position);
            } else {
                ((ApproximateSearchView) getView()).onMonitorAdded(position);
            }
        });
    }
}
