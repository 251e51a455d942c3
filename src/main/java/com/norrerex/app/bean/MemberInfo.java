/*
 * Serializable wrapper around one UserInfo exposed as the member property; it stays null until
 * setMember is called.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.bean.UserInfo;

import java.io.Serializable;

public class MemberInfo  implements Serializable {
    private UserInfo member;

    public UserInfo getMember() {
        return member;
    }

    public void setMember(UserInfo member) {
        this.member = member;
    }
}
