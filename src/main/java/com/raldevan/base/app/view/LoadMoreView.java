/*
 * Supplies the layout and view ids for the adapter library's load-more footer; the library
 * switches between the three ids by state, so each must exist in base_load_more_layout.
 */
package com.raldevan.base.app.view;

import com.raldevan.base.app.R;

/**
 * The app's list footer: "loading", "failed, tap to retry" or "no more", one at a time.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.base_load_more_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
