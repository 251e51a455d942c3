/*
 * Serializable record of one monitored applicant. It has text fields for address, class numbers,
 * applicant name, creation time, id and a high-risk tip, plus three int counters. Strings default
 * to null and the ints to 0, so an unset count cannot be told apart from a real zero.
 */
package com.norrerex.app.bean;

import java.io.Serializable;

public class MonitorApplicant  implements Serializable {
    private String appAddressCn;
    private String intClassNum;
    private String applicant;
    private String createTime;
    private String id;
    private int monitorTmTotal;
    private int riskDynamics;
    private String highRiskTip;
    private int monitorApplicantTotal;

    public String getAppAddressCn() {
        return appAddressCn;
    }

    public void setAppAddressCn(String appAddressCn) {
        this.appAddressCn = appAddressCn;
    }

    /**
     * intClassNum is held as a String, not a number, so the value is stored exactly as given and
     * any splitting or parsing is left to readers.
     */
    public String getIntClassNum() {
        return intClassNum;
    }

    public void setIntClassNum(String intClassNum) {
        this.intClassNum = intClassNum;
    }

    /**
     * createTime is kept as a String and is never parsed here, so checking its format falls to the
     * code that reads it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    /**
     * The three counters are plain ints with no range check; a negative value is stored exactly as
     * passed.
     */
    public int getMonitorTmTotal() {
        return monitorTmTotal;
    }

    public void setMonitorTmTotal(int monitorTmTotal) {
        this.monitorTmTotal = monitorTmTotal;
    }

    public int getRiskDynamics() {
        return riskDynamics;
    }

    public void setRiskDynamics(int riskDynamics) {
        this.riskDynamics = riskDynamics;
    }

    public String getHighRiskTip() {
        return highRiskTip;
    }

    public void setHighRiskTip(String highRiskTip) {
        this.highRiskTip = highRiskTip;
    }

    public int getMonitorApplicantTotal() {
        return monitorApplicantTotal;
    }

    public void setMonitorApplicantTotal(int monitorApplicantTotal) {
        this.monitorApplicantTotal = monitorApplicantTotal;
    }
}
