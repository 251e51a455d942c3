/*
 * Declares callbacks for an account action screen: hiding loading, three levels of field message,
 * an action error and success.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.mvp.MvpView;

public interface AccountActionView extends MvpView {
    void hideLoading();

    void showFieldHint(String msg);

    void showFieldWarning(String msg);

    void showFieldError(String msg);

    void showActionError(String msg);

    void showSuccess();
}
