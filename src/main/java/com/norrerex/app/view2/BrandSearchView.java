/*
 * Receives brand search results, an empty-result signal, similar-brand pages, monitor-added
 * notices by position and a register risk analysis.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.norrerex.app.bean.RegisterRiskAnalysis;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandSearchView extends MvpView {
    /**
     * Takes two flags, isMore and isPush, whereas the similar-brand callback takes only isMore.
     */
    void showBrandSearch(BrandSearchResult brandSearchResult,boolean isMore,boolean isPush);

    void showEmptyBrands();

    void showSimilarBrands(BrandSimilarSearchResult brandSimilarResult, boolean isMore);

    /**
     * A monitor was added for the row at this position.
     */
    void showMonitorAdded(int position);

    void showRiskAnalysis(RegisterRiskAnalysis registerRiskAnalysis);
}
