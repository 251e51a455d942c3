/*
 * Callbacks a presenter uses to hand the screen a page of monitored patents with its refresh flag,
 * a removal at a list position, or an error code and message.
 */
package com.norrerex.app.mvp.view;

import com.norrerex.app.bean.MonitorPatentResult;
import com.raldevan.base.app.mvp.MvpView;

/**
 * List of the monitored patents (older monitor tab).
 */
public interface PatentMonitorView extends MvpView {

    void onMonitorResult(MonitorPatentResult result, boolean isRefresh);

    void onDeleteSuccess(int position);

    void onError(String code, String msg);
}
