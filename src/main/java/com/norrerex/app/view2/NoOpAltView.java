/*
 * Adds no methods to MvpView; LeavePhoneAltPresenter uses it only for bindLifecycle.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.mvp.MvpView;

public interface NoOpAltView extends MvpView {
}
