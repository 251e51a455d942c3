package com.raldevan.base.app.mvp;

/**
 * Other name of Presenter; MvpPresenter implements it.
 */
public interface BasePresenter extends Presenter {
}
