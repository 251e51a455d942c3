/*
 * Read-only record of one procedure step: its date, business name, link name and conclusion. Any
 * of them is null when absent.
 */
package com.norrerex.app.bean;

/**
 * A step of a trademark's procedure.
 */
public class TrademarkDetailFlowBean {
    private String date;
    private String businessName;
    private String linkName;
    private String conclusion;

    public String getDate() {
        return date;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getConclusion() {
        return conclusion;
    }
}
