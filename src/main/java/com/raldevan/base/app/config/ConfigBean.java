/*
 * name and code start as empty strings, not null, so a bean from the no-argument constructor can
 * be shown or sent without null checks. The other constructors overwrite both with whatever is
 * passed, null included. res has no setter, so it is fixed at construction and stays 0 when not
 * given.
 */
package com.raldevan.base.app.config;

import java.io.Serializable;

/**
 * One option of a filter list: label, value sent to the server, an optional int (an index or a
 * drawable id), and whether it is chosen.
 */
public class ConfigBean implements Serializable {
    private String name = "";
    private String code = "";
    private int res;
    private boolean select;

    public ConfigBean() {
    }

    public ConfigBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public ConfigBean(String name, String code, int res) {
        // Chains to the two-argument constructor so name and code are set in one place, then adds
        // res.
        this(name, code);
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRes() {
        return res;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
