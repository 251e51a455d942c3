/*
 * Receives AccountPresenter's results: user info with or without a caller tag, verify success or
 * error, and user-info load errors.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface AccountView extends MvpView {
    void showUserInfo(UserInfo userInfo);

    void showUserInfoWithTag(UserInfo userInfo, String tag);


    void showError(String msg);

    void showSuccess();

    void showLoadError(String msg);

}
