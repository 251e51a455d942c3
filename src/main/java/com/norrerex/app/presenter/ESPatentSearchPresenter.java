/*
 * Sends patent searches, monitor inserts and contact requests over Retrofit, and routes each
 * outcome back to the EsPatentView. The four search methods differ only in which MonitorService
 * endpoint receives the JSON body. Each of them forwards the ESPatentSearchResult, with the
 * caller's isRefresh flag, to showEsPatents, and reports failures through showEsError rather than
 * a toast. Every chain is bound to the view's lifecycle and passed through RxHelper scheduling,
 * and its Disposable is registered through addSubscribe. getView() is dereferenced while each
 * chain is built, so a view must be available at call time.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.ESPatentSearchResult;
import com.norrerex.app.view2.EsPatentView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class ESPatentSearchPresenter extends MvpPresenter<EsPatentView> {

    /**
     * Searches by name. The params map becomes a JSON body posted to the cached MonitorService for
     * the search base URL. isRefresh is not interpreted here; it is handed unchanged to
     * showEsPatents.
     */
    public void searchEsPatents(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        MonitorService service = RetrofitClient.getInstance().createCachedService(MonitorService.class, "https://search.patent-api.example/api/");
        // No loading indicator is attached to the search. The cast in onSuccess assumes the
        // unwrapped payload is an ESPatentSearchResult; any other type would throw
        // ClassCastException inside the callback.
        service.searchPatentsByName(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ESPatentSearchResult) o);
            }

            public void handleResult(ESPatentSearchResult list) {
                getView().showEsPatents(list,isRefresh);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Search errors reach the view with both code and message, and no toast is shown,
                // so the view decides how a failed page looks.
                getView().showEsError(code, msg);
            }

            @Override
            public void subscribe(Disposable d) {
                // Hands the Disposable to addSubscribe so it is tracked together with the
                // presenter's other requests.
                addSubscribe(d);
            }
        });
    }

    /**
     * Same flow as searchEsPatents, but posts to searchPatentsByApplicationNo.
     */
    public void searchEsPatentsPaged(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        MonitorService service = RetrofitClient.getInstance().createCachedService(MonitorService.class, "https://search.patent-api.example/api/");
        service.searchPatentsByApplicationNo(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ESPatentSearchResult) o);
            }

            public void handleResult(ESPatentSearchResult list) {
                getView().showEsPatents(list,isRefresh);
            }

            @Override
            public void onFailed(String code, String msg) {
                getView().showEsError(code, msg);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    /**
     * Same flow as searchEsPatents, but posts to searchPatentsByApplicant.
     */
    public void searchEsPatentsSorted(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        MonitorService service = RetrofitClient.getInstance().createCachedService(MonitorService.class, "https://search.patent-api.example/api/");
        service.searchPatentsByApplicant(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ESPatentSearchResult) o);
            }

            public void handleResult(ESPatentSearchResult list) {
                getView().showEsPatents(list,isRefresh);
            }

            @Override
            public void onFailed(String code, String msg) {
                getView().showEsError(code, msg);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    /**
     * Same flow, posting to searchPatentsByInventor. A change to result or error handling has to
     * be repeated in all four search methods.
     */
    public void searchEsPatentsFiltered(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        MonitorService service = RetrofitClient.getInstance().createCachedService(MonitorService.class, "https://search.patent-api.example/api/");
        service.searchPatentsByInventor(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ESPatentSearchResult) o);
            }

            public void handleResult(ESPatentSearchResult list) {
                getView().showEsPatents(list,isRefresh);
            }

            @Override
            public void onFailed(String code, String msg) {
                getView().showEsError(code, msg);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    /**
     * 添加专利监测
     */
    public void addMonitorAt(Activity activity, HashMap<String, Object> params, int position) {
        // Unlike the searches, this uses TrademarkPatentService on a different base URL, so a
        // monitor insert goes through a different host from the search that listed the patent.
        TrademarkPatentService patentService = RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/");
        // LoadingTransformer ties a loading indicator to the activity for this write. On success
        // the caller's position is passed back unchanged to showEsCount.
        patentService.insertMonitor(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(LoadingTransformer.bindLoading(activity)).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().showEsCount(position);
                ToastUtil.showToast("添加监测成功");
            }


            @Override
            public void onFailed(String code, String msg) {
                // A failed insert only shows the server message; the view gets no callback, so
                // showEsCount is reached only on success.
                ToastUtil.showToast(msg);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    /**
     * Submits a contact request. The String params are merged with common parameters by
     * addCommonParams and sent through an ApiService created without an explicit base URL, not as
     * a JSON body.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        // RxHelper.handleResponse() is not in this chain, so onSuccess receives the Response
        // envelope itself and a business rejection must be detected with isSuccess(). No loading
        // indicator is shown.
        apiService.submitAction(RetrofitClient.addCommonParams(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) {
                if (response.isSuccess()) {
                    ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                } else {
                    // A rejected submission shows the server's message. Errors reported through
                    // onFailed are toasted the same way.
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
