/*
 * Callbacks BrandSearchPresenter calls after an ES trademark search or a monitor insert.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.ESBrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * Trademark search (by name, registration number or applicant) to add monitors.
 */
public interface BrandSearchView extends MvpView {

    void showSearchResult(ESBrandSearchResult result, boolean isRefresh);

    /**
     * Called with the row position only after the server accepted the monitor and the success
     * toast showed.
     */
    void markMonitored(int position);

    void showError(String code, String msg);

    void onLoadComplete();
}
