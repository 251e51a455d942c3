/*
 * Read-only page of patent results that offers getters only. Any field the response omits stays
 * null, or 0 for total. Callers read hits or list, whichever their request fills.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A page of patents: hits for related patents, list with aggregations for searches.
 */
public class PatentSearchResult {
    private List<PatentSearch> hits;
    /**
     * A long count of all matches, not the size of the list on this page.
     */
    private long total;
    private List<PatentItemBean> list;
    private String scrollId;
    private AggregationsBean aggregations;

    public List<PatentSearch> getHits() {
        return hits;
    }

    public long getTotal() {
        return total;
    }

    public List<PatentItemBean> getList() {
        return list;
    }

    public String getScrollId() {
        return scrollId;
    }

    public AggregationsBean getAggregations() {
        return aggregations;
    }
}
