/*
 * Serializable trademark class for the filter. Code, id, short name and selection flag are
 * mutable, while brand_tags and brand_groups have getters only. brandTags is the only list with a
 * setter, so chip objects built from brand_tags can be stored back on the same object.
 */
package com.norrerex.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A trademark class in the mall filter; brand_tags and brand_groups come from the server, brandTags is built by the menu.
 */
public class CategoryInfo implements Serializable {
    private int code;
    private int id;
    private String short_name;
    /**
     * False until setSelect is called.
     */
    private boolean select;
    private List<String> brand_tags;
    /**
     * Null until setBrandTags runs; getBrandTags returns this same list, so changes made to it
     * show through this object.
     */
    private List<BrandTag> brandTags;
    private List<BrandGroupsBean> brand_groups;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<String> getBrand_tags() {
        return brand_tags;
    }

    public List<BrandTag> getBrandTags() {
        return brandTags;
    }

    public void setBrandTags(List<BrandTag> brandTags) {
        this.brandTags = brandTags;
    }

    public List<BrandGroupsBean> getBrand_groups() {
        return brand_groups;
    }
}
