/*
 * Callbacks BrandSearchPresenter2 calls for one search-result tab.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.BrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * One tab of the older trademark search result screen.
 */
public interface BrandSearchContract extends MvpView {

    /** refresh is true for a first page, false for a page to append. */
    void onResultLoaded(BrandSearchResult result, boolean refresh);

    /** The row at position is now monitored. */
    void onMonitorAdded(int position);

    /**
     * Called with no details, after the presenter has already toasted the message.
     */
    void onError();

    void onPageReset();
}
