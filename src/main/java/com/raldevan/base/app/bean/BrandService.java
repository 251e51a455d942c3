/*
 * Unlike PatentService, every field here, icon included, has a setter. Since all four are strings
 * and the class is Serializable, a whole service can go into an Intent extra.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

/**
 * A service offered with a trademark (icon is an image URL).
 */
public class BrandService implements Serializable {
    private String title;
    private String desc;
    private String icon;
    private String infoType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
