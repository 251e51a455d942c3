/*
 * Immutable pair keyed by application number. It has the same shape as PatentChangeEvent but is a
 * separate type, so each reaches only subscribers of its own class.
 */
package com.raldevan.base.app.event;

/**
 * A patent's monitor state changed.
 */
public class MonitorChangeEvent {
    private final String applicationNo;
    private final int monitorStatus;

    public MonitorChangeEvent(String applicationNo, int monitorStatus) {
        this.applicationNo = applicationNo;
        this.monitorStatus = monitorStatus;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }
}
