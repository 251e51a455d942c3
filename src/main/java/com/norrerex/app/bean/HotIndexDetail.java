/*
 * Bundles three lists: news as ArticleInfo, and hotBrands and hotPatents, which share the element
 * type HotBrandAndPatent. The element type alone does not show which list an entry came from. Each
 * list is null until set.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * 热点指数动态列表
 */

public class HotIndexDetail {
    private List<HotBrandAndPatent> hotBrands;

    public List<ArticleInfo> getNews() {
        return news;
    }

    public void setNews(List<ArticleInfo> news) {
        this.news = news;
    }
    private List<ArticleInfo> news;

    public List<HotBrandAndPatent> getHotBrands() {
        return hotBrands;
    }

    public void setHotBrands(List<HotBrandAndPatent> hotBrands) {
        this.hotBrands = hotBrands;
    }

    public List<HotBrandAndPatent> getHotPatents() {
        return hotPatents;
    }

    public void setHotPatents(List<HotBrandAndPatent> hotPatents) {
        this.hotPatents = hotPatents;
    }

    private List<HotBrandAndPatent> hotPatents;

}
