/*
 * Fetches the monitored-trademark page and cancels a monitor through TrademarkPatentService from
 * createMzService, and passes outcomes to BrandMonitorView. Both requests bind to the view's
 * lifecycle, then go through the shared schedulers and response unwrapping. Each one registers its
 * Disposable through addSubscribe.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.MonitorBrandResult;
import com.norrerex.app.mvp.view.BrandMonitorView;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Monitored trademarks of the older monitor tab: the paged list, cancelling a monitor and the
 * lead request.
 */
public class BrandMonitorPresenter extends LeadPresenter<BrandMonitorView> {

    /**
     * Shows no loading indicator, unlike deleteMonitor. isRefresh is handed back untouched to
     * onBrandListLoaded. A failure reaches the view with its code and message instead of a toast,
     * so the view decides how to show it.
     */
    public void loadBrandList(Activity activity, HashMap<String, String> params, boolean isRefresh) {
        RetrofitClient.getInstance().createMzService(TrademarkPatentService.class)
                .getMonitorTrademarkResp(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MonitorBrandResult>() {
                    @Override
                    public void onSuccess(MonitorBrandResult result) {
                        getView().onBrandListLoaded(result, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().onLoadError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The captured position goes back through onMonitorDeleted only on success, so the view
     * removes the row after the server confirms. A failure only toasts the server message and
     * leaves the list as it is. The call is wrapped in a loading indicator bound to activity.
     */
    public void deleteMonitor(Activity activity, HashMap<String, Object> params, int position) {
        RetrofitClient.getInstance().createMzService(TrademarkPatentService.class)
                .cancelMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().onMonitorDeleted(position);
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
