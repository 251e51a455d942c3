/*
 * Declares two callbacks that each receive a MemberInfo, one for display and one for an update.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.MemberInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface MemberView extends MvpView{

    void showMemberInfo(MemberInfo memberInfo);

    void showMemberUpdate(MemberInfo memberInfo);

}
