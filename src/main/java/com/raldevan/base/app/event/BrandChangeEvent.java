/*
 * Both fields are final, so the event cannot change after posting. getRegNum and
 * getRegistrationNum return the same value. toString gives, for example,
 * BrandChangeEvent{regNum='123', monitorStatus=1}.
 */
package com.raldevan.base.app.event;

/**
 * A trademark's monitor state changed.
 */
public class BrandChangeEvent {
    private final String regNum;
    private final int monitorStatus;

    public BrandChangeEvent(String regNum, int monitorStatus) {
        this.regNum = regNum;
        this.monitorStatus = monitorStatus;
    }

    public String getRegNum() {
        return regNum;
    }

    public String getRegistrationNum() {
        return regNum;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    @Override
    public String toString() {
        return "BrandChangeEvent{regNum='" + regNum + "', monitorStatus=" + monitorStatus + "}";
    }
}
