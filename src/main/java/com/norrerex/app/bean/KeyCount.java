/*
 * Read-only bucket fields plus one mutable selection flag, so the bucket can serve as a filter
 * row.
 */
package com.norrerex.app.bean;

/**
 * An aggregation bucket of a search result, used as a filter row.
 */
public class KeyCount {
    private String title;
    private String name;
    /**
     * Count is a string, so no arithmetic is done on it here.
     */
    private String count;
    private String key;
    /**
     * The only field with a setter; false by default.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
