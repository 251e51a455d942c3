/*
 * Serializable, read-only monitored trademark: string fields for names, status, class, numbers and
 * dates, plus two int counters. With no setters, it can be passed in an Intent as it is but cannot
 * be changed after it is filled.
 */
package com.norrerex.app.bean;

import java.io.Serializable;

/**
 * A monitored trademark; riskStatus "1" means an imitation risk, total counts its risk messages.
 */
public class MonitorBrand implements Serializable {
    private String id;
    private String tid;
    private String tmName;
    private String lawStatus;
    /**
     * Held as a string rather than a number, so comparing it with "1" is a string comparison.
     */
    private String riskStatus;
    private String intClass;
    private String regNum;
    private String appDate;
    private String appNameCn;
    private String imgUrl;
    private String applicant;
    /**
     * riskDynamics and total are ints and read 0 when absent.
     */
    private int riskDynamics;
    private int total;

    public String getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public String getTmName() {
        return tmName;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public String getIntClass() {
        return intClass;
    }

    public String getRegNum() {
        return regNum;
    }

    public String getAppDate() {
        return appDate;
    }

    public String getAppNameCn() {
        return appNameCn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getApplicant() {
        return applicant;
    }

    public int getRiskDynamics() {
        return riskDynamics;
    }

    public int getTotal() {
        return total;
    }
}
