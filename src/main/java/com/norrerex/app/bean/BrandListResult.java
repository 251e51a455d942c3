/*
 * Read-only page of mall data: brand rows, the class menu and default hot words.
 */
package com.norrerex.app.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * One page of the mall list, with the class filter menu (keyed by class number) and hot words.
 */
public class BrandListResult {
    private List<BrandsBean> brands;
    /**
     * A LinkedHashMap iterates in insertion order, so the class menu keeps the order in which its
     * entries were put in.
     */
    private LinkedHashMap<String, CategoryInfo> category;
    private List<String> default_host_words;

    public List<BrandsBean> getBrands() {
        return brands;
    }

    public LinkedHashMap<String, CategoryInfo> getCategory() {
        return category;
    }

    public List<String> getDefault_host_words() {
        return default_host_words;
    }
}
