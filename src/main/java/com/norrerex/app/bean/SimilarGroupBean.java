/*
 * Describes one similar group inside a Nice class. As a class row, the same type holds the class
 * number and name and nests its groups. Only explain and remark have setters; every other field is
 * read-only here.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A similar group of a Nice class (also used as a class row holding its groups in list).
 */
public class SimilarGroupBean {
    private String similarGroup;
    /**
     * Defaults to an empty string, so getName returns "" rather than null when no name was
     * supplied.
     */
    private String name = "";
    private String explain;
    private String remark;
    private String notes;
    private int intClass;
    private String intClassName;
    /**
     * Nests the same type one level down for class rows; it is null when absent.
     */
    private List<SimilarGroupBean> list;

    public String getSimilarGroup() {
        return similarGroup;
    }

    public String getName() {
        return name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNotes() {
        return notes;
    }

    public int getIntClass() {
        return intClass;
    }

    public String getIntClassName() {
        return intClassName;
    }

    public List<SimilarGroupBean> getList() {
        return list;
    }
}
