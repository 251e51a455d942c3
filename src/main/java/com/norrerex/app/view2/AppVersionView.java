/*
 * Declares a single callback that receives an AppVersion bean to display.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.AppVersion;
import com.raldevan.base.app.mvp.MvpView;

public interface AppVersionView extends MvpView {
    void showAppVersion(AppVersion appVersion);
}
