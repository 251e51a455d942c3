/*
 * Wraps an int status code, a message and a UserInfo. Check code before reading data, since only
 * 200 means data holds the member.
 */
package com.raldevan.base.app.bean;

/**
 * Answer of the one-tap token exchange; code 200 carries the member.
 */
public class OnLoginBean {
    private int code;
    private String msg;
    private UserInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
