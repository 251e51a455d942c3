/*
 * Gathers search filters for a brand listing: a list of CategoryInfo, two strings and four
 * ConfigBean values. Every field starts non-null (an empty list, empty strings and a fresh
 * ConfigBean each), so a new request can be read or serialized without null checks. That holds
 * only until a setter passes null in.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.config.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class MallBrandRequest {

    //分类信息集合
    private List<CategoryInfo> categoryInfoList = new ArrayList<>();

    //相似度
    private String similar = "";

    //搜索关键字
    private String keyword = "";

    //不限或字符串
    private ConfigBean type = new ConfigBean();

    //价格
    private ConfigBean price = new ConfigBean();

    //不限个
    private ConfigBean type_len = new ConfigBean();

    //排序
    private ConfigBean order_by = new ConfigBean();

    public List<CategoryInfo> getCategoryInfoList() {
        return categoryInfoList;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show up
     * in this request.
     */
    public void setCategoryInfoList(List<CategoryInfo> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ConfigBean getType() {
        return type;
    }

    public void setType(ConfigBean type) {
        this.type = type;
    }

    public ConfigBean getPrice() {
        return price;
    }

    public void setPrice(ConfigBean price) {
        this.price = price;
    }

    /**
     * The accessor names keep the underscore, matching the field name type_len; order_by follows
     * the same pattern.
     */
    public ConfigBean getType_len() {
        return type_len;
    }

    public void setType_len(ConfigBean type_len) {
        this.type_len = type_len;
    }

    public ConfigBean getOrder_by() {
        return order_by;
    }

    public void setOrder_by(ConfigBean order_by) {
        this.order_by = order_by;
    }
}
