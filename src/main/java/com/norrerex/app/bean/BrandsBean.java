/*
 * Read-only mall trademark with getters only; HotBrandAndPatent extends it and reuses every field.
 */
package com.norrerex.app.bean;

/**
 * A trademark on sale in the mall (home hot list and mall list).
 */
public class BrandsBean {
    private String reg_no;
    private String name;
    private String logo_path;
    /**
     * Price stays a string, so no numeric parsing or rounding happens here.
     */
    private String price;
    /**
     * An int, unlike the string fields, so a missing value reads as 0.
     */
    private int category_id;
    private String category_name;

    public String getReg_no() {
        return reg_no;
    }

    public String getName() {
        return name;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getPrice() {
        return price;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
