/*
 * One row type for a two-kind list: getItemType lets BaseQuickAdapter's multi-item support choose
 * a header or item layout. Item fields are read-only. Name, item type and the three flags have
 * setters, so rows can be built and toggled locally.
 */
package com.norrerex.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A collected item (itemType 1) or a group header row (itemType 0).
 */
public class CollectInfo implements MultiItemEntity {
    /**
     * Defaults to 0, so a row whose type is never set is treated as a header.
     */
    private int itemType;
    private String id;
    private String regNo;
    private String image;
    private String name;
    private String groupName;
    /**
     * A string here, unlike the int category_id of BrandsBean.
     */
    private String categoryId;
    private String categoryName;
    private String price;
    /**
     * selected, delete and hasData are plain flags that default to false; nothing here ties them
     * to each other.
     */
    private boolean selected;
    private boolean delete;
    private boolean hasData;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
}
