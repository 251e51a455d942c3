/*
 * Screen contract for the applicant list: pages arrive with their refresh flag, failures with code
 * and message.
 */
package com.norrerex.app.monitor.brand;

import com.norrerex.app.bean.MonitorApplicantResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MonitorApplicantView extends MvpView {
    void showApplicants(MonitorApplicantResult applicantResult, boolean refresh);
    void showLoadError(String errCode, String errorMsg);
}
