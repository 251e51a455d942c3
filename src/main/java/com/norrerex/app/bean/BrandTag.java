/*
 * Serializable, mutable tag chip: a display name, a key and a selection flag, each set through a
 * setter.
 */
package com.norrerex.app.bean;

import java.io.Serializable;

/**
 * A tag chip of a mall class; key "" stands for no tag.
 */
public class BrandTag implements Serializable {
    private String name;
    private String key;
    /**
     * False until setSelect is called; nothing here keeps only one chip selected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
