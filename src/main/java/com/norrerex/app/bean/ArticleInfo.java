/*
 * Read-only article row: no shown code assigns the four fields, so they stay null unless a
 * reflective mapper, such as a JSON parser, fills them.
 */
package com.norrerex.app.bean;

/**
 * A news article row of the home page and the hot-index list.
 */
public class ArticleInfo {
    private String id;
    private String title;
    private String created_at;
    private String img_path;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImg_path() {
        return img_path;
    }
}
