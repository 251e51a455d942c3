/*
 * Title, desc and infoType can be changed after loading, but icon has no setter and keeps only the
 * value read in. Being Serializable, a service can travel inside PatentBaseInfo or
 * PatentSearchData when those are serialized.
 */
package com.nortara.patent.query.data;

import java.io.Serializable;

/**
 * A service offered for a patent.
 */
public class PatentService implements Serializable {
    private String title;
    private String desc;
    private String infoType;
    private String icon;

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

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getIcon() {
        return icon;
    }
}
