/*
 * total and patents are independent, and nothing here makes patents.size() equal total.
 */
package com.nortara.patent.query.data;

import java.util.List;

/**
 * A page of the patent search.
 */
public class PatentSearchResult {
    private long total;
    private List<PatentSearchData> patents;

    public long getTotal() {
        return total;
    }

    public List<PatentSearchData> getPatents() {
        return patents;
    }
}
