/*
 * Holds a response made of an integer code and one PatentBaseInfo, read and written through plain
 * getters and setters.
 */
package com.nortara.patent.query.data;

public class PatentBaseResp {
    private int code;
    private PatentBaseInfo patent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PatentBaseInfo getPatent() {
        return patent;
    }

    public void setPatent(PatentBaseInfo patent) {
        this.patent = patent;
    }
}
