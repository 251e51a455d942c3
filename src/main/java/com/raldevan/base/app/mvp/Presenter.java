package com.raldevan.base.app.mvp;

/**
 * Common type of all presenters; MvpPresenter is the one implementation.
 */
public interface Presenter {
}
