/*
 * Read-only reply holder: an int code, a message and a list of name strings.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * Reply of the applicant and agent name suggestions; code 200 means success.
 */
public class CallResponse {
    private int code;
    private String msg;
    /**
     * Stays null unless filled, so readers should not assume an empty list.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
