/*
 * Pairs a list of PatentsBean entries with a long total count; the sample shows an empty list and
 * a total of 0, and patents stays null until set.
 */
package com.norrerex.app.bean;

import java.util.List;

public class PatentListResult {
    /**
     * patents : []
     * total : 0
     */

    private long total;
    private List<PatentsBean> patents;

    public List<PatentsBean> getPatents() {
        return patents;
    }

    public void setPatents(List<PatentsBean> patents) {
        this.patents = patents;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
