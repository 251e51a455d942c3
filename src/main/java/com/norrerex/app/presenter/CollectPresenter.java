/*
 * Drives a CollectView: it loads a hot-index detail and the user's collection groups, cancels a
 * collection and lets the user leave a phone number. The ApiService calls take string maps merged
 * with the common parameters. The MonitorService calls built with createCachedService send their
 * map as a JSON body from toJsonBody. Results that pass handleResponse arrive already unwrapped
 * and are cast to bean types, while leavePhone has no such step and checks the Response envelope
 * itself. Each subscription is registered through addSubscribe.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.api.MonitorService;
import com.norrerex.app.bean.CollectGroup;
import com.norrerex.app.bean.HotIndexDetail;
import com.norrerex.app.view2.CollectView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.ToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏
 */
public class CollectPresenter extends MvpPresenter<CollectView> {

    /**
     * No loading transformer is composed here, so this call shows no loading state. Errors produce
     * both a toast and showCollectError.
     */
    public void loadHotIndexDetail(HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getHotIndex(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleDetail((HotIndexDetail) data);
                    }

                    public void handleDetail(HotIndexDetail detail) {
                        getView().showCollectDetail(detail);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                        getView().showCollectError(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * force is not sent to the server. The observer captures it and passes it to showCollectGroups
     * together with the list. Any failure, whatever its code, is shown as the empty state instead
     * of a toast.
     */
    public void loadCollectGroups(Activity activity, HashMap<String, Object> params, boolean force) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .getCollectionGroups(RetrofitClient.toJsonBody(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // Generic types are erased at run time, so this cast checks only that data
                        // is a List. The element types are not checked until an element is used.
                        handleGroups((List<CollectGroup>) data);
                    }

                    public void handleGroups(List<CollectGroup> data) {
                        getView().showCollectGroups(data, force);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().showCollectEmpty();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Follows the same flow as leavePhone in the other presenters here: common parameters are
     * added, a loading indicator is bound to the activity, and the Response envelope is checked in
     * handleResult.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .submitAction(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Response) data);
                    }

                    public void handleResult(Response result) {
                        if (result.isSuccess()) {
                            ToastUtil.showToast("业务受理成功，稍后业务顾问会尽快与您取得联系！");
                        } else {
                            ToastUtil.showToast(result.getMsg());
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

    /**
     * The lifecycle binding ends at ActivityEvent.DESTROY instead of using bindLifecycle, and no
     * loading transformer is composed. The tags list is not sent. On success it goes back to the
     * view through showCollectTags, followed by a fixed success toast.
     */
    public void cancelCollect(Activity activity, HashMap<String, Object> body, List<String> tags) {
        RetrofitClient.getInstance()
                .createCachedService(MonitorService.class, "https://catalog.example/api/")
                .cancelCollection(RetrofitClient.toJsonBody(body))
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().showCollectTags(tags);
                        ToastUtil.showToast("取消收藏成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failed cancel only shows a toast. The view is not told, so whatever it
                        // showed stays as it was.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
