/*
 * Serializable, fully mutable descriptor of one mall item, so it can be filled field by field and
 * sent as an Intent extra. type is a free string that nothing here checks against the two expected
 * values, and every field starts null.
 */
package com.norrerex.app.bean;

import java.io.Serializable;

/**
 * A mall item opened in the H5 detail page; type is "Brand" or "Patent".
 */
public class MallDetailBean implements Serializable {
    private String id;
    private String no;
    private String logo;
    private String type;
    private String name;
    /**
     * Set independently of id and no; nothing here derives one from the other.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
