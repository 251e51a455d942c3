/*
 * Wraps a list of IntClassBean entries; the list stays null until set.
 */
package com.raldevan.base.app.bean;

import java.util.List;

public class IntClassResult {

    private List<IntClassBean> list;

    public List<IntClassBean> getList() {
        return list;
    }

    public void setList(List<IntClassBean> list) {
        this.list = list;
    }
}
