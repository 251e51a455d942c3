/*
 * Read-only page of monitored patents held under two list fields, plus a scroll token.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A page of monitored patents; both list names carry the same rows, scrollId asks for the next page.
 */
public class MonitorPatentResult {
    private List<MonitorPatent> list;
    /**
     * A second field for the same rows; readers must pick whichever one is filled, because either
     * may be null.
     */
    private List<MonitorPatent> mzkMonitorManageDetailRespList;
    private String scrollId;

    public List<MonitorPatent> getList() {
        return list;
    }

    public List<MonitorPatent> getMzkMonitorManageDetailRespList() {
        return mzkMonitorManageDetailRespList;
    }

    public String getScrollId() {
        return scrollId;
    }
}
