/*
 * Checks for an app update by posting the params as JSON to AppService on a separate CRM base URL.
 * The unwrapped AppVersion is handed to showAppVersion, and failures are shown only as a toast.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.AppService;
import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.view2.AppVersionView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 版本更新Presenter
 */
public class VersionPresenter extends MvpPresenter<AppVersionView> {

    public void loadVersion(Activity activity, HashMap<String, Object> params) {
        // Runs without a loading indicator. This presenter does not compare versions; the
        // AppVersion reaches the view exactly as received.
        AppService service = RetrofitClient.getInstance().createCachedService(AppService.class, "https://crm.app-api.example/crm/");
        service.checkAppUpdate(RetrofitClient.toJsonBody(params)).compose(getView().bindLifecycle()).compose(RxHelper.applySchedulers()).compose(RxHelper.handleResponse()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleVersion((AppVersion) o);
            }

            public void handleVersion(AppVersion appVersion) {
                getView().showAppVersion(appVersion);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Only the server message is shown on failure; showAppVersion is not called, so
                // the view gets no version on error.
                ToastUtil.showToast(msg);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

}
