/*
 * Loads trademark classes and their similar groups for BrandCateView. loadIntClasses makes one
 * request and passes the result to onCategoriesLoaded. loadSimilarGroups makes one detail request
 * per class number, one at a time. It folds each reply into a Classification whose children are
 * that class's similar groups, and delivers the whole list to showGroups. Both calls are bound to
 * the view's lifecycle and show a loading dialog. They register their subscription with
 * addSubscribe and report failures as a toast.
 */
package com.cyvarix.similarquery.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvarix.similarquery.mvp.view.BrandCateView;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.IntClassDetail;
import com.norrerex.app.bean.SimilarGroupBean;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.Classification;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.ApiException;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商标分类与类似群组
 */
public class BrandCatePresenter extends MvpPresenter<BrandCateView> {

    /**
     * The loading dialog is always shown here, so the view always receives true for showLoading.
     */
    public void loadIntClasses(Activity activity, Map<String, String> params) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://classes.example/api/")
                .fetchIntClasses(params)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<IntClassResult>() {
                    @Override
                    public void onSuccess(IntClassResult data) {
                        // Only onCategoriesLoaded is called; the view's other callbacks are not
                        // used by this method.
                        getView().onCategoriesLoaded(data, true);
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

    /**
     * params "intClassList" holds class numbers joined by commas ("9,35,42"); each class's detail
     * is fetched in turn and its similar groups become one Classification (code = class number).
     */
    public void loadSimilarGroups(Activity activity, HashMap<String, String> params) {
        List<Integer> intClasses = new ArrayList<>();
        String intClassList = params.get("intClassList");
        // A missing or empty intClassList leaves the list empty. The stream then completes at once
        // and showGroups receives an empty list without any request being made.
        if (!TextUtils.isEmpty(intClassList)) {
            for (String intClass : intClassList.split(",")) {
                // Each part is trimmed before parsing, so "9, 35" works. A non-numeric part makes
                // Integer.valueOf throw NumberFormatException here, before any request starts.
                intClasses.add(Integer.valueOf(intClass.trim()));
            }
        }
        MonitorService service = RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://classes.example/api/");
        // concatMap sends one request at a time and keeps input order. Example: "9,35,42" yields
        // Classifications with codes "9", "35" and "42", in that order.
        Observable.fromIterable(intClasses)
                .concatMap(intClass -> service.fetchIntClassDetail(intClass).map(response -> {
                    // Each response is checked here in place of RxHelper.handleResponse. A failed
                    // reply throws ApiException, which ends the whole stream, so toList emits
                    // nothing and onFailed runs. No partial list is shown.
                    if (!response.isSuccess()) {
                        throw new ApiException(response.getCode(), response.getMsg());
                    }
                    return toClassification(intClass, response.getData());
                }))
                .toList()
                .toObservable()
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<List<Classification>>() {
                    @Override
                    public void onSuccess(List<Classification> data) {
                        getView().showGroups(data);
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

    /**
     * Each SimilarGroupBean becomes a ChildBean whose code is its similar-group value. A null
     * detail or a null list gives a Classification with no children, but the class still appears.
     */
    private static Classification toClassification(int intClass, IntClassDetail detail) {
        List<ChildBean> children = new ArrayList<>();
        if (detail != null && detail.getList() != null) {
            for (SimilarGroupBean group : detail.getList()) {
                ChildBean child = new ChildBean();
                child.setCode(group.getSimilarGroup());
                children.add(child);
            }
        }
        Classification classification = new Classification();
        // The group code is the class number as text, for example 35 becomes "35".
        classification.setCode(String.valueOf(intClass));
        classification.setChildList(children);
        return classification;
    }
}
