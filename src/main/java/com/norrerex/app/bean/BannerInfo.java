/*
 * Read-only banner holder: three strings with getters only, which stay null unless set
 * reflectively.
 */
package com.norrerex.app.bean;

/**
 * A home banner; jumpType "app" opens an app page, "html" a web page at jumpUrl.
 */
public class BannerInfo {
    private String imgUrl;
    /**
     * Kept as a raw string, so a value other than "app" or "html" is not rejected here.
     */
    private String jumpType;
    private String jumpUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
