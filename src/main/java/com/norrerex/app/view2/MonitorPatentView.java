/*
 * Receives monitored-patent pages with an isMore flag, a total count, and errors given as a code
 * plus a message.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.MonitorPatentResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MonitorPatentView extends MvpView {
    void showMonitorPatents(MonitorPatentResult result, boolean isMore);

    void showMonitorPatentCount(int count);

    void showMonitorPatentError(String code, String msg);
}
