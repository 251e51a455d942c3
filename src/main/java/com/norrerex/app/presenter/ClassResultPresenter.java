/*
 * Loads a list of international classes for an IntClassListView from the cached MonitorService at
 * the class base URL. The chain uses the view's lifecycle binding, the activity's loading
 * transformer, and RxHelper's scheduler and response handling.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.MonitorService;
import com.norrerex.app.view2.IntClassListView;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class ClassResultPresenter extends MvpPresenter<IntClassListView> {
    /**
     * map is sent as given, and refresh is captured and forwarded with the IntClassResult to
     * showIntClassList. Failures are swallowed, with no toast and no view call, so the list keeps
     * its current contents.
     */
    public void loadClassResult(Activity activity, Map<String, String> map, boolean refresh) {
        RetrofitClient.getInstance().createCachedService(MonitorService.class, "https://classes.example/api/")
                .fetchIntClasses(map)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((IntClassResult) data);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {

                    }

                    public void handleResult(IntClassResult result) {
                        getView().showIntClassList(result, refresh);
                    }
                });
    }
}
