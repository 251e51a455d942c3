/*
 * All fields are writable. res is an int resource id, so the card image comes from the app's
 * drawables, not a URL; name, v1, v2 and tips are plain text.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

/**
 * A consultant card; res is a drawable id.
 */
public class ConsultantInfo implements Serializable {
    private int res;
    private String name;
    private String v1;
    private String v2;
    private String tips;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getV1() {
        return v1;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public String getV2() {
        return v2;
    }

    public void setV2(String v2) {
        this.v2 = v2;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
