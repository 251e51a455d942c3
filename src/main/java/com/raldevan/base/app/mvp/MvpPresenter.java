/*
 * Base for presenters: subclasses reach the screen through getView and register each request's
 * Disposable so the screen's onDestroy cancels it.
 */
package com.raldevan.base.app.mvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds the attached view and the requests started for it; detaching disposes them.
 */
public class MvpPresenter<V extends MvpView> implements BasePresenter {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // clear disposes everything but keeps the container usable, so a re-attached presenter can
        // add requests again; after this getView returns null.
        disposables.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }
}
