package com.norrerex.app.view;

/**
 * Other name of com.raldevan.base.app.view.LoadMoreView.
 */
public class CustomLoadMoreView extends com.raldevan.base.app.view.LoadMoreView {
}
