/*
 * Read-only page of patent rows with a total and a scroll token, matching ESBrandSearchResult
 * field for field.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * One page of patents found to add monitors; scrollId asks for the next page.
 */
public class ESPatentSearchResult {
    /**
     * Defaults to 0 when unset.
     */
    private int total;
    private List<ESPatentBean> list;
    private String scrollId;

    public int getTotal() {
        return total;
    }

    public List<ESPatentBean> getList() {
        return list;
    }

    public String getScrollId() {
        return scrollId;
    }
}
