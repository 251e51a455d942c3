/*
 * code and groupCode are free strings with no check between them. select starts false and is the
 * only field a picker needs to toggle.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

/**
 * A similar group inside a Nice class; select is the UI choice.
 */
public class ChildBean implements Serializable {
    private String code;
    private String groupCode;
    private boolean select;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
