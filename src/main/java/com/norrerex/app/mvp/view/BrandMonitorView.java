/*
 * Callbacks BrandMonitorPresenter calls: loaded pages, a confirmed cancel by row position, and
 * list failures with server code and message.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.MonitorBrandResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * List of the monitored trademarks (older monitor tab).
 */
public interface BrandMonitorView extends MvpView {

    void onBrandListLoaded(MonitorBrandResult result, boolean isRefresh);

    void onMonitorDeleted(int position);

    void onLoadError(String code, String message);
}
