/*
 * Runs one similar-trademark search from params, sent as a JSON body. Only the outcome decides
 * what the view does. It opens the result screen when the reply holds a non-empty trademark list,
 * and otherwise reports empty. The request is bound to the view's lifecycle and set on the
 * RxHelper schedulers. Its response goes through RxHelper.handleResponse, with an optional loading
 * dialog on top. Failures go to showMessage and the subscription is registered through
 * addSubscribe.
 */
package com.cyvarix.similarquery.mvp.presenter;

import android.app.Activity;

import com.cyvarix.similarquery.mvp.view.ApproximateView;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 近似检索：先查一页，有结果才进入结果页
 */
public class ApproximatePresenter extends MvpPresenter<ApproximateView> {

    public void query(Activity activity, HashMap<String, Object> params, boolean showLoading) {
        // This presenter builds its service with createUploadService, unlike the cached services
        // used by the other presenters.
        Observable<BrandSimilarSearchResult> request = RetrofitClient.getInstance()
                .createUploadService(TrademarkPatentService.class, "https://trademarks.example/api/")
                .similarSearch(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse());
        if (showLoading) {
            request = request.compose(LoadingTransformer.bindLoading(activity));
        }
        request.subscribe(new BaseObserver<BrandSimilarSearchResult>() {
            @Override
            public void onSuccess(BrandSimilarSearchResult data) {
                // A null result, a null similarResp, or a null or empty trademark list all lead to
                // onEmptyCallback. Only a list with at least one entry navigates.
                if (data != null && data.getSimilarResp() != null
                        && data.getSimilarResp().getTrademarkList() != null
                        && !data.getSimilarResp().getTrademarkList().isEmpty()) {
                    getView().navigateToResult();
                } else {
                    getView().onEmptyCallback();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Failure only shows the message; neither navigateToResult nor onEmptyCallback is
                // called.
                getView().showMessage(msg);
            }

            @Override
            public void subscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }
}
