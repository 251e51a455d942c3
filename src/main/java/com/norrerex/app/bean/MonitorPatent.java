/*
 * Read-only monitored patent made only of string fields, each null unless filled reflectively.
 * Unlike MonitorBrand it is not Serializable, so it cannot go into an Intent as a Serializable
 * extra.
 */
package com.norrerex.app.bean;

/**
 * A monitored patent.
 */
public class MonitorPatent {
    private String id;
    /**
     * A separate value from id; nothing here links the two.
     */
    private String patentId;
    private String typeStr;
    private String lawState;
    private String ptName;
    private String regNum;
    /**
     * Dates stay raw strings, with no parsing.
     */
    private String regDate;
    private String applyName;
    private String imgUrl;
    private String applicant;
    private String inventor;

    public String getId() {
        return id;
    }

    public String getPatentId() {
        return patentId;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getLawState() {
        return lawState;
    }

    public String getPtName() {
        return ptName;
    }

    public String getRegNum() {
        return regNum;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getInventor() {
        return inventor;
    }
}
