/*
 * Read-only card with a title and an image URL, both null unless set reflectively.
 */
package com.norrerex.app.bean;

/**
 * A hot service card.
 */
public class HotService {
    private String title;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
