/*
 * Receives a UserInfo to edit, an edit error message, and the UserInfo after it is saved.
 */
package com.norrerex.app.view2;

import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface UserEditView extends MvpView {
    void showEditUser(UserInfo userInfo);

    void showEditError(String msg);

    void showUserSaved(UserInfo userInfo);
}
