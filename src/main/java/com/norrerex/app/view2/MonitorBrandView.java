/*
 * Receives monitored-brand pages with an isMore flag, an empty signal, and the list position where
 * a monitor was cancelled.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.MonitorBrandResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MonitorBrandView extends MvpView {

    void showMonitorBrands(MonitorBrandResult monitorBrandResult, boolean isMore);

    void showEmpty();

    void showMonitorCancelled(int position);
}
