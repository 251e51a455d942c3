/*
 * Callbacks for one search tab: initData starts loading, and results arrive with a reset flag.
 * Errors, or a monitor added for the row at a list position, are reported back.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.PatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * One tab of the older patent search result screen.
 */
public interface PatentSearchView extends MvpView {

    void initData();

    void onSearchResult(PatentSearchResult result, boolean isReset);

    void onSearchError(String code, String msg);

    void onMonitorAdded(int position);
}
