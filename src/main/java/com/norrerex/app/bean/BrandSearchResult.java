/*
 * Wraps one batch of trademark search output: BrandItemBean rows, a total, aggregation data,
 * warning text and a scroll id. It also carries the captcha and path pair found on the detail and
 * similar-search beans. total and forSaleNum are each set separately and need not match list's
 * size.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.bean.CaptchaRsp;

import java.util.List;

public class BrandSearchResult {
    private CaptchaRsp captcha;

    public CaptchaRsp getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaRsp captcha) {
        this.captcha = captcha;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;
    private int forSaleNum;

    public int getForSaleNum() {
        return forSaleNum;
    }

    public void setForSaleNum(int forSaleNum) {
        this.forSaleNum = forSaleNum;
    }

    /**
     * This is 0 until set and is never recomputed from list.
     */
    private int total;
    private String warningMsg;//警告提示
    private String scrollId;//滚动id
    private AggregationsBean aggregations;
    private List<BrandItemBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }

    public String getScrollId() {
        return scrollId;
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    public AggregationsBean getAggregations() {
        return aggregations;
    }

    public void setAggregations(AggregationsBean aggregations) {
        this.aggregations = aggregations;
    }

    /**
     * This returns the stored list itself, or null if it was never set.
     */
    public List<BrandItemBean> getList() {
        return list;
    }

    public void setList(List<BrandItemBean> list) {
        this.list = list;
    }


}
