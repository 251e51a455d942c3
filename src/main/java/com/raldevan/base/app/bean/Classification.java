/*
 * setChildList keeps the list given, so toggling select on one of its ChildBean items is seen
 * through this Classification too.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A Nice class with its similar groups.
 */
public class Classification implements Serializable {
    private String code;
    private List<ChildBean> childList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ChildBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildBean> childList) {
        this.childList = childList;
    }
}
