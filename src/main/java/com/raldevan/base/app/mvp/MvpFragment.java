/*
 * Fragment base that owns one presenter from onCreate to onDestroy and supplies the lifecycle
 * bindings its presenter uses; getNetData is the hook for the first load.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;
import android.view.View;

import com.raldevan.base.app.base.BaseFragment;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * Fragment with a presenter: the presenter is made in onCreate, and getNetData runs once the view
 * is built. Requests bound with bindLifecycle end with the fragment, not at its next pause: the
 * tabs are paused directly when another tab is picked, and their answers must still arrive.
 */
public abstract class MvpFragment<P extends MvpPresenter> extends BaseFragment implements MvpView {

    private P presenter;

    public abstract P createPresent();

    public void getNetData() {
    }

    public P getPresent() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before onCreateView, so at attach time the fragment has no view yet; a null
        // from createPresent means the fragment runs without a presenter.
        presenter = createPresent();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again whenever the view is rebuilt, for example when the fragment
        // comes back from the back stack, so getNetData can run more than once for one presenter.
        getNetData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event) {
        // The fragment's lifecycle emits no activity events, so every activity event is treated as
        // the fragment's DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
