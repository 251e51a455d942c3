/*
 * Holds a registration number and an int monitor status, both fixed by the constructor and exposed
 * by getters. It also holds an enabled flag that starts false and changes only through setEnabled.
 */
package com.raldevan.base.app.model;

public class MonitorInfo {
    private String regNum;
    private int monitorStatus;

    private boolean enabled;
    public MonitorInfo(String regNum, int monitorStatus) {
        this.regNum = regNum;
        this.monitorStatus = monitorStatus;
    }

    public String getRegNum() {
        return regNum;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
