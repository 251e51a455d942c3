/*
 * Read-only bag of optional bridge parameters: every field is a string with only a getter, so each
 * is null unless the call supplied it. One flat class covers all calls, so any field may be null
 * for a given call.
 */
package com.norrerex.app.bean;

/**
 * The params of a JS bridge call.
 */
public class ParamBean {
    private String type;
    private String btnType;
    /**
     * A string, not a boolean, so its values are compared as text.
     */
    private String need;
    private String content;
    private String title;
    private String imageUrl;
    private String id;
    private String info_type;
    private String keyString;
    private String patent_id;
    private String reg_no;
    /**
     * Share fields sit beside title and imageUrl; nothing here falls back from one to the other.
     */
    private String shareImage;
    private String shareTitle;

    public String getType() {
        return type;
    }

    public String getBtnType() {
        return btnType;
    }

    public String getNeed() {
        return need;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getInfo_type() {
        return info_type;
    }

    public String getKeyString() {
        return keyString;
    }

    public String getPatent_id() {
        return patent_id;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
