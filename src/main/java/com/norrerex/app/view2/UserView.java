/*
 * Matches AccountView's user-info, tagged user-info and load-error callbacks, without its
 * showError and showSuccess.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface UserView extends MvpView {
    void showUserInfo(UserInfo userInfo);

    void showUserInfoWithTag(UserInfo userInfo, String tag);

    void showLoadError(String msg);

}
