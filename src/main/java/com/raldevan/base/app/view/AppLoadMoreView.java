package com.raldevan.base.app.view;

/**
 * Other name of LoadMoreView.
 */
public class AppLoadMoreView extends LoadMoreView {
}
