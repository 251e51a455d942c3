/*
 * Pairs a goods name string with a similar-group string for one entry of BrandDetail.goodsService;
 * both stay null until set.
 */
package com.norrerex.app.bean;

public class GoodsServiceBean {
    private String goodsChineseName;

    public String getSimilarGroup() {
        return similarGroup;
    }

    public void setSimilarGroup(String similarGroup) {
        this.similarGroup = similarGroup;
    }

    private String similarGroup;

    public String getGoodsChineseName() {
        return goodsChineseName;
    }

    public void setGoodsChineseName(String goodsChineseName) {
        this.goodsChineseName = goodsChineseName;
    }
}
