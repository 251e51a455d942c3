/*
 * Acts as a presenter whatever its name says. It posts the search map to
 * TrademarkPatentService.getRelevantPatentList and returns each PatentSearchResult page to
 * PatentSearchView with isReset. Adding a monitor and the lead request reuse LeadPresenter.
 */
package com.norrerex.app.mvp.presenter;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.PatentSearchResult;
import com.norrerex.app.mvp.view.PatentSearchView;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter of one tab of the older patent search results: the paged search (queryType, mathType,
 * queryParam and the filters), adding a monitor and the lead request.
 */
public class PatentSearchModel extends LeadPresenter<PatentSearchView> {

    /**
     * params is a string map, so every filter value must already be a string. A failure reaches
     * onSearchError with code and message and no toast, and no loading indicator is shown.
     */
    public void search(Activity activity, HashMap<String, String> params, boolean isReset) {
        RetrofitClient.getInstance()
                .createCachedService(TrademarkPatentService.class, "https://www.patent-api.example/api/")
                .getRelevantPatentList(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentSearchResult>() {
                    @Override
                    public void onSuccess(PatentSearchResult result) {
                        getView().onSearchResult(result, isReset);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().onSearchError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The toast and onMonitorAdded run only after the server accepts the insert.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> params, int position) {
        insertMonitor(activity, params, () -> {
            ToastUtil.showToast("添加成功");
            getView().onMonitorAdded(position);
        });
    }

    /**
     * Forwards params unchanged to leavePhone.
     */
    public void submitPhone(Activity activity, HashMap<String, String> params) {
        leavePhone(activity, params);
    }
}
