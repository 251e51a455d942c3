/*
 * Drives a BrandSearchContract tab. Trademark pages load through MonitorService's search with the
 * upload service and trademark base URL. Monitors are added through LeadPresenter.insertMonitor,
 * and submitLeavePhone forwards to leavePhone unchanged.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.mvp.view.BrandSearchContract;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter of one tab of the older trademark search results: the paged search, adding a
 * monitor and the lead request.
 */
public class BrandSearchPresenter2 extends LeadPresenter<BrandSearchContract> {

    /**
     * Takes a string map. A failure toasts the server message and then calls onError with no code
     * or message. refresh is handed back unchanged with each page.
     */
    public void loadBrandList(Activity activity, Map<String, String> params, boolean refresh) {
        RetrofitClient.getInstance()
                .createUploadService(MonitorService.class, "https://trademarks.example/api/")
                .searchTrademarks(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<BrandSearchResult>() {
                    @Override
                    public void onSuccess(BrandSearchResult result) {
                        getView().onResultLoaded(result, refresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().onError();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * onMonitorAdded runs only after the server accepts the insert and the success toast shows. A
     * failure is toasted inside insertMonitor, and the row is left as it is.
     */
    public void submitMonitor(Activity activity, HashMap<String, Object> params, int position) {
        insertMonitor(activity, params, () -> {
            ToastUtil.showToast("添加成功");
            getView().onMonitorAdded(position);
        });
    }

    public void submitLeavePhone(Activity activity, HashMap<String, String> params) {
        leavePhone(activity, params);
    }
}
