/*
 * Read-only page: monitored trademark rows plus a list of class strings.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A page of monitored trademarks, with the classes they are in.
 */
public class MonitorBrandResult {
    private List<MonitorBrand> list;
    /**
     * Strings, not ints, so classes keep whatever format they arrive in.
     */
    private List<String> intClassList;

    public List<MonitorBrand> getList() {
        return list;
    }

    public List<String> getIntClassList() {
        return intClassList;
    }
}
