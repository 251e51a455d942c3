/*
 * Read-only monitor message: id, type, target key, text and update time, all held as strings.
 */
package com.norrerex.app.bean;

/**
 * A monitor message; monitorType is "trademark" or "patent", monitorPk the item it is about.
 */
public class MessageBean {
    private String id;
    /**
     * A raw string, so values other than the two expected ones are kept as they arrive.
     */
    private String monitorType;
    private String monitorPk;
    private String msgContent;
    private String updateTime;

    public String getId() {
        return id;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getMonitorPk() {
        return monitorPk;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
