/*
 * Runs two kinds of patent search and a phone-contact form submission, sending results to a
 * PatentSearchView. Both searches post the params map as a JSON body to the same base URL and bind
 * the request to the view's FragmentEvent.DESTROY. They then apply the shared scheduler and
 * response-handling transformers, and pass the caller's reset flag unchanged to showSearchResult.
 * Each subscription's Disposable goes to addSubscribe, so the presenter holds it.
 */
package com.nortara.patent.query.ui.result;

import android.app.Activity;

import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;
import com.nortara.patent.query.api.AppApi;
import com.nortara.patent.query.api.PatentApi;
import com.nortara.patent.query.data.PatentSearchResult;
import com.trello.rxlifecycle4.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.rxjava3.disposables.Disposable;

public class PatentSearchPresenter extends MvpPresenter<PatentSearchView> {


    /**
     * Builds the service with createFileService and calls the searchPatentsJss endpoint.
     * searchPatentByNumber differs only in those two calls.
     */
    public void searchPatent(Activity activity, HashMap<String, Object> params, boolean reset) {
        // Binding to FragmentEvent.DESTROY ties the request to a fragment lifecycle, so the
        // attached view is expected to supply fragment events.
        RetrofitClient.getInstance().createFileService(PatentApi.class, "https://www.patent-portal.example/mz/")
                .searchPatentsJss(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentSearchResult>() {
                    @Override
                    public void onSuccess(PatentSearchResult res) {
                        showResult(res);
                    }

                    public void showResult(PatentSearchResult result) {
                        // reset is captured from the enclosing call and reaches the view untouched
                        // together with the result.
                        getView().showSearchResult(result, reset);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Failures reach the view as the code and message supplied by
                        // BaseObserver, with no retry.
                        getView().showError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Same pipeline as searchPatent, but through createPatentService and the searchPatents
     * endpoint.
     */
    public void searchPatentByNumber(Activity activity, HashMap<String, Object> params, boolean reset) {
        RetrofitClient.getInstance().createPatentService(PatentApi.class, "https://www.patent-portal.example/mz/")
                .searchPatents(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<PatentSearchResult>() {
                    @Override
                    public void onSuccess(PatentSearchResult res) {
                        showResult(res);
                    }

                    public void showResult(PatentSearchResult result) {
                        getView().showSearchResult(result, reset);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showError(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }


    /**
     * Posts the form map, with the common params added, through AppApi.postForm. A loading
     * indicator bound to the activity covers the request, and the stream uses bindLifecycle rather
     * than a fixed fragment event. On success, the user sees a confirmation toast.
     */
    public void leavePhone(Activity activity, HashMap<String, String> data) {
        RetrofitClient.getInstance().createService(AppApi.class)
                .postForm(RetrofitClient.addCommonParams(data))
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object res) {
                        ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                    }
                });
    }
}
