/*
 * Loads patent details and related patents for a PatentView, toggles patent monitoring, and
 * submits contact requests. Detail loads pass the raw parameter map to TrademarkPatentService. The
 * related search and the monitor calls convert the map to a JSON body first, and contact requests
 * go through ApiService with common parameters added. Unless noted below, each chain binds to the
 * view lifecycle, shows a loading indicator tied to the activity, switches schedulers and unwraps
 * the response before the callbacks run. Detail failures both toast and call showEmptyPatent,
 * while related-search failures reach neither a toast nor the view.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.bean.PatentSearchResult;
import com.norrerex.app.view2.PatentView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class PatentPresenter extends MvpPresenter<PatentView> {

    /**
     * Fetches one patent by registration number. Unlike the JSON-body calls further down, the map
     * goes to getPatentByRegNum without conversion.
     */
    public void loadPatentDetail(Activity activity, HashMap<String, Object> map) {
        TrademarkPatentService patentService = RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/");
        patentService.getPatentByRegNum(map).compose(getView().bindLifecycle()).compose(LoadingTransformer.bindLoading(activity)).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleDetail((PatentDetail) o);
            }

            public void handleDetail(PatentDetail detail) {
                getView().showPatentDetail(detail);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Besides the toast, showEmptyPatent gives the view an explicit empty state for
                // the failed load.
                ToastUtil.showToast(msg);
                getView().showEmptyPatent();
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    /**
     * Same as loadPatentDetail, except the patent is looked up through getPatentByMonitorPk;
     * success and failure are handled identically.
     */
    public void loadPatentDetailAlt(Activity activity, HashMap<String, Object> map) {
        TrademarkPatentService patentService = RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/");
        patentService.getPatentByMonitorPk(map).compose(getView().bindLifecycle()).compose(LoadingTransformer.bindLoading(activity)).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleDetail((PatentDetail) o);
            }

            public void handleDetail(PatentDetail detail) {
                getView().showPatentDetail(detail);
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(msg);
                getView().showEmptyPatent();
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    /**
     * 相关专利查询，失败时不提示
     */
    public void searchPatents(Activity activity, HashMap<String, Object> params) {
        TrademarkPatentService patentService = RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/");
        // No LoadingTransformer is applied here, so this secondary query runs without a loading
        // indicator.
        patentService.getRelevantPatentList(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((PatentSearchResult) o);
            }

            public void handleResult(PatentSearchResult list) {
                getView().showPatentSearch(list);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }

            // showPatentSearch is not called on failure, and nothing else is either.
            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    /**
     * Same contact submission as in ESPatentSearchPresenter, except that a loading indicator is
     * bound to the activity. The Response envelope is checked with isSuccess() because
     * handleResponse is not composed.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        apiService.submitAction(RetrofitClient.addCommonParams(params)).compose(getView().bindLifecycle()).compose(LoadingTransformer.bindLoading(activity)).compose(RxHelper.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) {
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

    /**
     * 添加专利监测
     */
    public void addMonitor(Activity activity, HashMap<String, Object> params) {
        TrademarkPatentService patentService = RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/");
        // On success the view's showLoading is called and a confirmation toast is shown. Failures
        // only toast the server message and make no view call.
        patentService.insertMonitor(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(LoadingTransformer.bindLoading(activity)).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().showLoading();
                ToastUtil.showToast("添加监测成功");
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

    /**
     * 取消专利监测
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> params) {
        TrademarkPatentService patentService = RetrofitClient.getInstance().createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/");
        // Mirrors addMonitor but calls cancelMonitor, and calls hideLoading on the view on
        // success.
        patentService.cancelMonitor(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(LoadingTransformer.bindLoading(activity)).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().hideLoading();
                ToastUtil.showToast("取消监测成功");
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
