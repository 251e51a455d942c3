/*
 * Read-only wrapper around one list of MessageBean rows, null unless set.
 */
package com.norrerex.app.bean;

import java.util.List;

/**
 * A page of the member's monitor messages.
 */
public class MessageResult {
    private List<MessageBean> list;

    public List<MessageBean> getList() {
        return list;
    }
}
