/*
 * Read-only group: a name and its CollectInfo items, both null unless set reflectively.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A group of collected items.
 */
public class CollectGroup {
    private String name;
    private List<CollectInfo> list;

    public String getName() {
        return name;
    }

    public List<CollectInfo> getList() {
        return list;
    }
}
