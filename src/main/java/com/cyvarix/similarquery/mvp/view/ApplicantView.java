/*
 * Callbacks the applicant search presenter uses: one for a loaded result, one for a load that
 * ended in failure.
 */
package com.cyvarix.similarquery.mvp.view;

import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.mvp.MvpView;

public interface ApplicantView extends MvpView {
    /**
     * showLoading is passed back unchanged: true for the first page of a new search.
     */
    void onDataLoaded(DataResult result, boolean showLoading);

    /**
     * Called after a failed request, with no result delivered.
     */
    void onLoadComplete();
}
