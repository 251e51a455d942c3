/*
 * Bundles a similarity search response: aggregation data, a list of BrandItemBean results, an int
 * forSaleNum and a String total. total is text while forSaleNum is an int, so comparing the two
 * requires parsing total first.
 */
package com.norrerex.app.bean;

import java.util.List;

public class SimilarResp {

    private AggregationsBean aggs;
    private List<BrandItemBean> trademarkList;
    //在售商标数
    private int forSaleNum;
    private String total;

    public int getForSaleNum() {
        return forSaleNum;
    }

    public void setForSaleNum(int forSaleNum) {
        this.forSaleNum = forSaleNum;
    }

    /**
     * total stays null until set, unlike forSaleNum, which defaults to 0.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public AggregationsBean getAggs() {
        return aggs;
    }

    public void setAggs(AggregationsBean aggs) {
        this.aggs = aggs;
    }

    public List<BrandItemBean> getTrademarkList() {
        return trademarkList;
    }

    public void setTrademarkList(List<BrandItemBean> trademarkList) {
        this.trademarkList = trademarkList;
    }
}
