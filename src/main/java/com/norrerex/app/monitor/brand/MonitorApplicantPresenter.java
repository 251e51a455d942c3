/*
 * Loads one page of monitored applicants. The params are serialized to a JSON body, posted through
 * the trademark service, unwrapped by handleResponse and delivered to showApplicants with the
 * caller's refresh flag unchanged. Failures go to showLoadError rather than a toast, so the view
 * can reset its paging state. The chain shows no loading dialog.
 */
package com.norrerex.app.monitor.brand;

import android.app.Activity;

import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.MonitorApplicantResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.trello.rxlifecycle4.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

public class MonitorApplicantPresenter extends MvpPresenter<MonitorApplicantView>{

    public void loadApplicants(Activity activity, HashMap<String, Object> params, boolean refresh){
        RetrofitClient
                .getInstance()
                .createMzService(TrademarkPatentService.class)
                .getMonitorApplicantList(RetrofitClient.toJsonBody(params))
                .compose(this.getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MonitorApplicantResult>() {
                    @Override
                    public void onSuccess(MonitorApplicantResult responseBody) {
                        handleApplicants(responseBody, refresh);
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

    private void handleApplicants(MonitorApplicantResult applicantResult, boolean refresh){
        getView().showApplicants(applicantResult, refresh);
    }


}
