/*
 * Backs the monitored-trademark list with two requests. loadBrands posts the paging params as a
 * JSON body and is disposed at the fragment's DESTROY event. It hands the unwrapped
 * MonitorBrandResult with its refresh flag to showBrands and sends failures to showLoadError.
 * cancelBrandMonitor posts a cancel request behind a loading indicator and, on success, tells the
 * view to drop the row at the given position. Each Disposable goes to addSubscribe.
 */
package com.norrerex.app.monitor.brand;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.MonitorBrandResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

public class MonitorBrandPresenter extends MvpPresenter<MonitorBrandView> {

    public void loadBrands(Activity activity, HashMap<String, Object> params, boolean refresh){
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .getMonitorTrademarkResp(RetrofitClient.toJsonBody(params))
                .compose(this.getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MonitorBrandResult>() {
                    @Override
                    public void onSuccess(MonitorBrandResult responseBody) {
                        // refresh is passed through untouched, so the view can tell a first page
                        // from a later one.
                        handleBrands(responseBody, refresh);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        getView().showLoadError(errCode, errMsg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    private void handleBrands(MonitorBrandResult brandResult, boolean refresh){
        getView().showBrands(brandResult, refresh);
    }

    /**
     * position is only carried into the success callback; the server receives nothing but params.
     */
    public void cancelBrandMonitor(Activity activity, HashMap<String, Object> params, int position){
        RetrofitClient
                .getInstance()
                .createMzService(TrademarkPatentService.class)
                .cancelMonitor(RetrofitClient.toJsonBody(params))
                .compose(this.getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        // The row is removed only after the server confirms, so a failed cancel
                        // leaves the list as it was and only shows the error toast.
                        getView().removeBrandItem(position);
                        ToastUtil.showToast("取消成功");
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
