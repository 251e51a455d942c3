/*
 * Holds KeyCount lists, one for each result dimension: category, application years, risk, legal
 * and trademark status, type and status info, announcement year, international class and grant
 * year. Each list is read and written through plain accessors and stays null until set.
 */
package com.norrerex.app.bean;

import java.util.List;

public class AggregationsBean {
    private List<KeyCount> category;
    private List<KeyCount> applyYears;
    private List<KeyCount> riskStatus;
    private List<KeyCount> lawStatus;
    private List<KeyCount> typeInfo;
    private List<KeyCount> statusInfo;
    private List<KeyCount> annYear;
    private List<KeyCount> intClass;
    private List<KeyCount> trademarkStatus;
    /**
     * Kept separate from applyYears; each has its own accessors and neither updates the other.
     */
    private List<KeyCount> applyYear;
    private List<KeyCount> shouquanyear;

    public List<KeyCount> getCategory() {
        return category;
    }

    public void setCategory(List<KeyCount> category) {
        this.category = category;
    }

    public List<KeyCount> getApplyYears() {
        return applyYears;
    }

    public void setApplyYears(List<KeyCount> applyYears) {
        this.applyYears = applyYears;
    }

    public List<KeyCount> getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(List<KeyCount> riskStatus) {
        this.riskStatus = riskStatus;
    }

    public List<KeyCount> getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(List<KeyCount> lawStatus) {
        this.lawStatus = lawStatus;
    }

    public List<KeyCount> getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(List<KeyCount> typeInfo) {
        this.typeInfo = typeInfo;
    }

    public List<KeyCount> getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(List<KeyCount> statusInfo) {
        this.statusInfo = statusInfo;
    }

    public List<KeyCount> getAnnYear() {
        return annYear;
    }

    public void setAnnYear(List<KeyCount> annYear) {
        this.annYear = annYear;
    }

    public List<KeyCount> getIntClass() {
        return intClass;
    }

    public void setIntClass(List<KeyCount> intClass) {
        this.intClass = intClass;
    }

    public List<KeyCount> getTrademarkStatus() {
        return trademarkStatus;
    }

    public void setTrademarkStatus(List<KeyCount> trademarkStatus) {
        this.trademarkStatus = trademarkStatus;
    }

    public List<KeyCount> getApplyYear() {
        return applyYear;
    }

    public void setApplyYear(List<KeyCount> applyYear) {
        this.applyYear = applyYear;
    }

    /**
     * shouquanyear has a getter but no setter in this class.
     */
    public List<KeyCount> getShouquanyear() {
        return shouquanyear;
    }

    /** The registration-announcement years, read by the result screens under this name. */
    public List<KeyCount> getRegAnncYear() {
        // Returns the same annYear list as getAnnYear, so setAnnYear changes what both getters
        // return.
        return annYear;
    }
}
