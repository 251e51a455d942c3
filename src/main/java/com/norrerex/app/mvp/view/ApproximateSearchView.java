/*
 * Callbacks that BrandSearchPresenter calls on the approximate-search list.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.BrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Result list of the similar-trademark (approximate) search.
 */
public interface ApproximateSearchView extends MvpView {

    /**
     * The presenter passes isRefresh second and isFromClass third, whatever these parameter names
     * say.
     */
    void showResult(BrandSearchResult result, boolean isFirstPage, boolean isLoadMore);

    void onMonitorAdded(int position);

    void onLoadError();
}
