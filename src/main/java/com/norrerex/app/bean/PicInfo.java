/*
 * Holds one drawing URL, read through getUrl; null until set.
 */
package com.norrerex.app.bean;

/**
 * A patent drawing.
 */
public class PicInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
