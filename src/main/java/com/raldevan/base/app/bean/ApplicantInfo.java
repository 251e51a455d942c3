/*
 * Serializable record for one applicant: id, Chinese name, Chinese address and trademark count,
 * all held as strings, plus a selection flag.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

public class ApplicantInfo implements Serializable {
    private String tid;
    private String appNameCn;
    private String appAddrCn;
    private String tradeMarkCount;

    /**
     * Defaults to false. The accessors isSelect and setSelect expose a bean property named select
     * rather than isSelect, which matters to any name-based mapper.
     */
    private boolean isSelect;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAppNameCn() {
        return appNameCn;
    }

    public void setAppNameCn(String appNameCn) {
        this.appNameCn = appNameCn;
    }

    public String getAppAddrCn() {
        return appAddrCn;
    }

    public void setAppAddrCn(String appAddrCn) {
        this.appAddrCn = appAddrCn;
    }

    public String getTradeMarkCount() {
        return tradeMarkCount;
    }

    public void setTradeMarkCount(String tradeMarkCount) {
        this.tradeMarkCount = tradeMarkCount;
    }
}
