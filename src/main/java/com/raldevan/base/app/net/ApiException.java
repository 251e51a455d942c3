/*
 * Unchecked error holding the server's code and message as strings; super(msg) makes getMessage
 * return the same text as getMsg.
 */
package com.raldevan.base.app.net;

/**
 * A response whose code is not a success code, carried as an error to BaseObserver.
 */
public class ApiException extends RuntimeException {
    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
