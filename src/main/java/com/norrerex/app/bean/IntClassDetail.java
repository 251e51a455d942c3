/*
 * Describes one class by an int number, a name, notes and remark text, and a list of
 * SimilarGroupBean entries.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * 类别详情
 */
public class IntClassDetail {
    /**
     * This is an int here, while BrandDetail and BrandItemBean store intClass as a String, so
     * moving a value between them needs parsing or formatting; it reads 0 until set.
     */
    private int intClass;
    private String intClassName;

    public int getIntClass() {
        return intClass;
    }

    public void setIntClass(int intClass) {
        this.intClass = intClass;
    }

    public String getIntClassName() {
        return intClassName;
    }

    public void setIntClassName(String intClassName) {
        this.intClassName = intClassName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SimilarGroupBean> getList() {
        return list;
    }

    public void setList(List<SimilarGroupBean> list) {
        this.list = list;
    }

    private String notes;
    private String remark;
    private List<SimilarGroupBean> list;
}
