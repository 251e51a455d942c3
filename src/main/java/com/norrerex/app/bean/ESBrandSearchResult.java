/*
 * Read-only page: a total count, the rows and the scroll token.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * One page of trademarks found to add monitors; scrollId asks for the next page.
 */
public class ESBrandSearchResult {
    /**
     * An int, so a missing total reads as 0.
     */
    private int total;
    private List<ESBrandBean> list;
    private String scrollId;

    public int getTotal() {
        return total;
    }

    public List<ESBrandBean> getList() {
        return list;
    }

    public String getScrollId() {
        return scrollId;
    }
}
