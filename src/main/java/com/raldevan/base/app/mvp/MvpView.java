package com.raldevan.base.app.mvp;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * View side of the MVP pair: lets presenters bind their requests to the screen's lifecycle.
 */
public interface MvpView {

    <T> LifecycleTransformer<T> bindLifecycle();

    <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event);

    <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event);
}
