/*
 * Trademark-list screen contract: paged results with their refresh flag, load errors, and removal
 * of a cancelled row.
 */
package com.norrerex.app.monitor.brand;

import com.norrerex.app.bean.MonitorBrandResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MonitorBrandView extends MvpView {
    void showBrands(MonitorBrandResult result, boolean refresh);

    void showLoadError(String code, String msg);

    void removeBrandItem(int position);
}
