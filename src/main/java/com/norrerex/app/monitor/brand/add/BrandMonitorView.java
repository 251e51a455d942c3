/*
 * Callback through which the presenter hands applicant search pages to the screen.
 */
package com.norrerex.app.monitor.brand.add;

import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandMonitorView extends MvpView {
    void showResult(DataResult result, boolean isRefresh);
}
