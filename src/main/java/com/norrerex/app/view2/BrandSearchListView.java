/*
 * Receives brand search pages and similar-brand pages, each with a pushBack flag, plus notice that
 * a monitor was added at a list position.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandSearchListView extends MvpView {
    void showBrandSearchPage(BrandSearchResult brandSearchResult, boolean pushBack);

    void showMonitorAdded(int position);

    void showSimilarPage(BrandSimilarSearchResult brandSimilarResult, boolean pushBack);
}
