/*
 * Activity base that owns one presenter for its whole life: created and attached in onCreate,
 * detached in onDestroy, together with the lifecycle bindings presenters use to end their
 * requests.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;

import com.raldevan.base.app.base.BaseActivity;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * Screen with a presenter: the presenter is made and attached before the layout is set up, and
 * getNetData runs once initView and initData are done. Requests bound with bindLifecycle end with
 * the screen, not at its next pause.
 */
public abstract class MvpActivity<P extends MvpPresenter> extends BaseActivity implements MvpView {

    private P presenter;

    public abstract P createPresent();

    public void getNetData() {
    }

    public P getPresent() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so anything the base onCreate calls can already use
        // getPresent(); a null from createPresent leaves the screen without a presenter.
        presenter = createPresent();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
        getNetData();
    }

    @Override
    protected void onDestroy() {
        // Detaching first clears the presenter's requests and its view before the base class tears
        // the screen down.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event) {
        // An activity's lifecycle emits no fragment events, so any fragment event falls back to
        // the activity's DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
