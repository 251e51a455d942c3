/*
 * Receives a UserInfo profile or a profile error message, and requests to show and hide profile
 * loading.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface ProfileView extends MvpView {
    void showProfile(UserInfo userInfo);

    void showProfileError(String msg);

    void showProfileLoading();

    void hideProfileLoading();
}
