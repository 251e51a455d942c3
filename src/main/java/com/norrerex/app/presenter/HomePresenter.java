/*
 * Drives the home screen with independent requests for banners, the home trademark block,
 * hot-index pages, an app update check, an unread-message count and the leave-your-phone request.
 * Banners, the version check and the count go to cached AppService or MonitorService instances.
 * The others use ApiService with common parameters merged in. The data requests report failures
 * through showMessage, while only leavePhone binds a loading indicator and answers with toasts.
 * The calls may run in any order, but each needs an attached view, since getView() is read while
 * its chain is built.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.AppService;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.bean.BannerInfo;
import com.norrerex.app.bean.HomeBrand;
import com.norrerex.app.bean.HotIndexDetail;
import com.norrerex.app.view2.HomeView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 首页：轮播图、首页商标、资讯列表、版本检查、未读消息数与留电咨询
 */
public class HomePresenter extends MvpPresenter<HomeView> {

    public void loadBanners(Map<String, String> params) {
        // The params go out as given, without addCommonParams, unlike the ApiService calls below.
        RetrofitClient.getInstance()
                .createCachedService(AppService.class, "https://crm.app-api.example/crm/")
                .getTopBanners(params)
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<List<BannerInfo>>() {
                    @Override
                    public void onSuccess(List<BannerInfo> data) {
                        getView().showBanners(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showMessage(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void loadHomeBrand(Map<String, String> params) {
        // The common parameters are merged into params before sending; both server failures and
        // network errors end in showMessage.
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getHomeBrand(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<HomeBrand>() {
                    @Override
                    public void onSuccess(HomeBrand data) {
                        getView().showHomeBrand(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showMessage(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * isLoadMore is passed back unchanged with the page.
     */
    public void loadHotIndexDetail(Map<String, String> params, boolean isLoadMore) {
        // The request goes to getHotIndexSummary, and the page is passed on together with
        // isLoadMore, so the view can tell an appended page from a fresh one.
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getHotIndexSummary(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<HotIndexDetail>() {
                    @Override
                    public void onSuccess(HotIndexDetail data) {
                        getView().showHotIndexDetail(data, isLoadMore);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showMessage(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The map is posted as a JSON body rather than as form fields like the ApiService calls; no
     * loading indicator is bound.
     */
    public void checkAppVersion(Activity activity, Map<String, Object> params) {
        RetrofitClient.getInstance()
                .createCachedService(AppService.class, "https://crm.app-api.example/crm/")
                .checkAppUpdate(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion data) {
                        // A successful response may carry no version data, and in that case the
                        // view is not called at all.
                        if (data != null) {
                            getView().showAppVersion(data);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showMessage(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 未读消息数，显示在首页消息角标上
     */
    public void loadPrice(Activity activity, Map<String, String> params) {
        // Fetches getUnreadMsgCount with the params posted as JSON and hands the number to
        // showScore.
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .getUnreadMsgCount(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Double>() {
                    @Override
                    public void onSuccess(Double count) {
                        // The conditional's type is double, so the null check must come first, or
                        // a null Double would be unboxed and throw. A null payload gives
                        // showScore(0.0), and a count of 3 gives 3.0.
                        getView().showScore(count == null ? 0 : count);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showMessage(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void leavePhone(Activity activity, Map<String, String> params) {
        // This repeats BrandListPresenter.leavePhone: without handleResponse, the Response's
        // isSuccess decides between the fixed acceptance toast and the server's own message.
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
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
}
