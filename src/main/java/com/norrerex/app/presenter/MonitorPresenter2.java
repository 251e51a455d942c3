/*
 * Loads monitored patent results for a MonitorPatentView and cancels a monitor. Both calls go
 * through a TrademarkPatentService built by createCachedService for a fixed base URL, with the map
 * parameters sent as a JSON body. Both responses pass through handleResponse, so onSuccess sees
 * only the unwrapped payload. Each Disposable is registered through addSubscribe.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.MonitorPatentResult;
import com.norrerex.app.view2.MonitorPatentView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MonitorPresenter2 extends MvpPresenter<MonitorPatentView> {

    /**
     * Binds to FragmentEvent.DESTROY instead of bindLifecycle and composes no loading transformer.
     * appended is not sent; it is handed with the result to showMonitorPatents. On failure, both
     * the code and the message reach the view through showMonitorPatentError, unlike the
     * toast-only error in cancelMonitor.
     */
    public void loadMonitorResult(Activity activity, HashMap<String, Object> paramMap, boolean appended) {
        RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://patents.example/api/")
                .getMonitorPatentResp(RetrofitClient.toJsonBody(paramMap))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((MonitorPatentResult) data);
                    }

                    public void handleResult(MonitorPatentResult result) {
                        getView().showMonitorPatents(result, appended);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showMonitorPatentError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * id is not sent in the request. After a successful cancel it is passed to
     * showMonitorPatentCount and a fixed toast is shown. Failures only show a toast.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> body, int id) {
        RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://patents.example/api/")
                .cancelMonitor(RetrofitClient.toJsonBody(body))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().showMonitorPatentCount(id);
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
