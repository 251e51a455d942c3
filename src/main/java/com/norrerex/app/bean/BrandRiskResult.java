/*
 * Read-only risk timeline: the time monitoring began plus a list of dated messages, each held in a
 * nested static class.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * The risk timeline of one monitored trademark.
 */
public class BrandRiskResult {
    private String addMonitorTime;
    private List<MzkTmMonitorDynamicMsgsBean> mzkTmMonitorDynamicMsgs;

    public String getAddMonitorTime() {
        return addMonitorTime;
    }

    public List<MzkTmMonitorDynamicMsgsBean> getMzkTmMonitorDynamicMsgs() {
        return mzkTmMonitorDynamicMsgs;
    }

    /**
     * Static, so instances exist independently of any outer BrandRiskResult.
     */
    public static class MzkTmMonitorDynamicMsgsBean {
        /**
         * Times are kept as raw strings; no parsing or ordering happens here.
         */
        private String createdTime;
        private String msg;

        public String getCreatedTime() {
            return createdTime;
        }

        public String getMsg() {
            return msg;
        }
    }
}
