/*
 * Lists every trademark monitored under an applicant name and cancels monitoring of a single one.
 * Both post JSON bodies through the Mz instance of TrademarkPatentService. Loading runs without an
 * indicator and ends in either a page or the empty state. Cancelling binds a loading indicator,
 * reports the cancelled list position to the view and confirms with a toast.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.MonitorBrandResult;
import com.norrerex.app.view2.MonitorBrandView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 某申请人的全部监测商标，及取消单个商标的监测
 */
public class MonitorPresenter extends MvpPresenter<MonitorBrandView> {

    /**
     * isRefresh is passed back unchanged with the page; any failure goes to showEmpty.
     */
    public void loadMonitorBrand(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        // The server's failure message is dropped here; the empty state is the only sign of a
        // failed load.
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .getMonitorTrademarkByApplyName(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MonitorBrandResult>() {
                    @Override
                    public void onSuccess(MonitorBrandResult data) {
                        getView().showMonitorBrands(data, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showEmpty();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The position is handed back to showMonitorCancelled once the server confirms.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> params, int position) {
        // The server identifies the trademark from params alone, and position is only carried
        // through to the callback, so both must refer to the same row.
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .cancelMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The view is told which row was cancelled before the confirmation toast
                        // appears.
                        getView().showMonitorCancelled(position);
                        ToastUtil.showToast("取消成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // On failure the position is dropped and the list stays as it was; only
                        // the server's message is shown.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
