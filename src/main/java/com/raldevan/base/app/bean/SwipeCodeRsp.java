/*
 * Response wrapper pairing an int status code, which is 0 when unset, with a SwipeCode payload
 * that stays null until set.
 */
package com.raldevan.base.app.bean;

public class SwipeCodeRsp {
    private int code;
    private SwipeCode data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SwipeCode getData() {
        return data;
    }

    public void setData(SwipeCode data) {
        this.data = data;
    }
}
