/*
 * There are no setters, so code and msg stay null unless they are set reflectively.
 */
package com.nortara.patent.query.data;

/**
 * Error body of a file download (img/pdf): code and msg.
 */
public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
