/*
 * Serializable chip state that pairs a group code with a mutable selection flag, so it can travel
 * as an Intent or Bundle extra.
 */
package com.norrerex.app.bean;

import java.io.Serializable;

/**
 * A similar-group chip of a mall class ("不限" for none).
 */
public class BrandGroupsBean implements Serializable {
    private String code;
    /**
     * False until setSelect is called.
     */
    private boolean select;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
