/*
 * Immutable pair of phone and user id, fixed by the constructor and exposed through getters.
 */
package com.norrerex.app.bean;

/**
 * The login data handed to the H5 page after a login.
 */
public class CallJsBean {
    private String phone;
    private String userId;

    public CallJsBean(String phone, String userId) {
        this.phone = phone;
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }
}
