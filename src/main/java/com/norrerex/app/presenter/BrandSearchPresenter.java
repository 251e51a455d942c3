/*
 * Drives a fragment-hosted search screen with six requests: an ordinary trademark search, a
 * similar-trademark search, a register-risk score, a contact submission, adding a row's item to
 * monitoring, and a removal request that reports back over EventBus. The two searches and the risk
 * score pass a FragmentEvent to the view's bindLifeToEvent and use no loading transformer. addItem
 * and deleteItem use bindLifecycle together with the activity's LoadingTransformer. Search results
 * go to the view along with the caller's flags, and search failures also call showEmptyBrands.
 * Every observer registers its Disposable through addSubscribe.
 */
package com.norrerex.app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.norrerex.app.bean.RegisterRiskAnalysis;
import com.norrerex.app.view2.BrandSearchView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.model.RegistrationInfo;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BrandSearchPresenter extends MvpPresenter<BrandSearchView> {
    /**
     * Posts params as a JSON body to MonitorService.searchTrademarks through createUploadService
     * at the fixed base URL. The subscription is tied to FragmentEvent.DESTROY, whereas
     * loadRegisterRiskAnalysis uses DESTROY_VIEW. The observer captures isRefresh and isFromClass
     * and passes them untouched to showBrandSearch, so a refresh started from a class filter
     * arrives as (result, true, true).
     */
    public void searchBrand(Activity activity, HashMap<String, Object> params, boolean isRefresh, boolean isFromClass) {
        RetrofitClient.getInstance()
                .createUploadService(MonitorService.class, "https://trademarks.example/api/")
                .searchTrademarks(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((BrandSearchResult) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                        // After the toast the view also gets showEmptyBrands, so it receives a
                        // callback on failure as well as on success.
                        getView().showEmptyBrands();
                    }

                    public void handleResult(BrandSearchResult result) {
                        getView().showBrandSearch(result, isRefresh, isFromClass);
                    }
                });
    }

    /**
     * Uses the same chain as searchBrand but posts to TrademarkPatentService.similarSearch and
     * casts the result to BrandSimilarSearchResult. Only isRefresh is forwarded, to
     * showSimilarBrands.
     */
    public void searchSimilarBrand(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitClient.getInstance()
                .createUploadService(TrademarkPatentService.class, "https://trademarks.example/api/")
                .similarSearch(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);

                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((BrandSimilarSearchResult) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                        getView().showEmptyBrands();
                    }

                    public void handleResult(BrandSimilarSearchResult result) {
                        getView().showSimilarBrands(result, isRefresh);
                    }
                });
    }

    /**
     * Unlike leavePhone in the detail presenter, this chain composes RxHelper.handleResponse and
     * no loading transformer. onSuccess therefore inspects no Response and shows the fixed
     * confirmation toast directly.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance().createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);

                    }

                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    /**
     * index is handed back to showMonitorAdded so the view can update the row that was added.
     */
    public void addItem(Activity activity, HashMap<String, Object> params, int index) {
        // Posts params as JSON to insertMonitor with the loading transformer. index is never sent
        // with the request; it lives only inside the observer, so a failed insert toasts errMsg
        // and leaves the view uncalled.
        RetrofitClient.getInstance().createMzService(TrademarkPatentService.class)
                .insertMonitor(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);

                    }

                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast("添加成功");
                        getView().showMonitorAdded(index);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    /**
     * Requests the risk score from createApiService at the fixed base URL, bound to
     * FragmentEvent.DESTROY_VIEW, with no loading transformer and no Activity parameter. On
     * success the RegisterRiskAnalysis goes to showRiskAnalysis; this request shows no toast at
     * all.
     */
    public void loadRegisterRiskAnalysis(HashMap<String, Object> params) {
        RetrofitClient.getInstance().createApiService(TrademarkPatentService.class, "https://trademarks.example/api/")
                .getRiskScore(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleAnalysis((RegisterRiskAnalysis) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // An invalid token clears the stored user
                        if (TextUtils.equals(errCode, "80001") || TextUtils.equals(errMsg, "token无效")) {
                            // The clear happens if either errCode "80001" or the exact message
                            // text matches, so one of the two is enough. Every other failure is
                            // dropped without a toast or a view call.
                            UserSession.getInstance().clearUser();
                        }
                    }

                    public void handleAnalysis(RegisterRiskAnalysis result) {
                        getView().showRiskAnalysis(result);
                    }
                });
    }

    /**
     * Passes params as a plain map instead of through toJsonBody, and omits
     * RxHelper.handleResponse, so onSuccess receives the whole Response. Only a code equal to the
     * string "200" causes a post; any other code shows nothing.
     */
    public void deleteItem(Activity activity, HashMap<String, Object> params) {
        RetrofitClient.getInstance()
                .createMzService(TrademarkPatentService.class)
                .addMonitorApplicant(params)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((Response) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    public void handleResponse(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // The event carries an empty string and 1 and goes to the default
                            // EventBus. This method calls no view method after a successful
                            // removal.
                            EventBus.getDefault().post(new RegistrationInfo("", 1));
                        }
                    }
                });
    }
}
