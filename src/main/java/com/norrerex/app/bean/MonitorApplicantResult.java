/*
 * Read-only wrapper whose rows and total sit one level down, in a nested page object.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A page of monitored applicants.
 */
public class MonitorApplicantResult {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    /**
     * Static nested, so it needs no outer instance; total defaults to 0.
     */
    public static class PageBean {
        private List<MonitorApplicant> list;
        private int total;

        public List<MonitorApplicant> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
