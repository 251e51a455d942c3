/*
 * Serializable entry for one class: a numeric class number with its name, notes, remark and icon
 * strings, plus a mutable selection flag.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

public class IntClassBean implements Serializable {
    private String remark;
    private String icon;

    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int intClass;
    private String intClassName;
    private String notes;

    /**
     * Defaults to false. The accessors isSelect and setSelect expose a bean property named select,
     * and SearchConditions.intClsList holds these beans.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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
}
