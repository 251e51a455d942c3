/*
 * Loads the monitored-patent page and cancels patent monitors through TrademarkPatentService,
 * built by createCachedService with the patents base URL. BrandMonitorPresenter builds the same
 * service with createMzService. Both calls bind to the view's lifecycle, apply the shared
 * schedulers and response unwrapping, and register their Disposable. Only the cancel shows a
 * loading indicator.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.MonitorPatentResult;
import com.norrerex.app.mvp.view.PatentMonitorView;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Monitored patents of the older monitor tab: the paged list, cancelling a monitor and the lead
 * request.
 */
public class PatentMonitorPresenter extends LeadPresenter<PatentMonitorView> {

    /**
     * A list failure goes to onError with code and message, and no toast is shown, so showing it
     * is the view's job. isRefresh is handed back unchanged with the result.
     */
    public void loadList(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://patents.example/api/")
                .getMonitorPatentResp(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MonitorPatentResult>() {
                    @Override
                    public void onSuccess(MonitorPatentResult result) {
                        getView().onMonitorResult(result, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().onError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * position is reported through onDeleteSuccess only after the server confirms. A failure keeps
     * the row and toasts the server message.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> params, int position) {
        RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://patents.example/api/")
                .cancelMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().onDeleteSuccess(position);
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
     * Forwards params unchanged to LeadPresenter.leavePhone, which toasts both outcomes and never
     * calls the view.
     */
    public void submitLeavePhone(Activity activity, HashMap<String, String> params) {
        leavePhone(activity, params);
    }
}
