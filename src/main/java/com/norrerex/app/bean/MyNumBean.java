/*
 * Read-only label and count pair; count is a string, so no arithmetic happens here.
 */
package com.norrerex.app.bean;

/**
 * One count of the "my" page; desc is "trademark", "patent", "collection" or "message".
 */
public class MyNumBean {
    private String desc;
    private String count;

    public String getDesc() {
        return desc;
    }

    public String getCount() {
        return count;
    }
}
