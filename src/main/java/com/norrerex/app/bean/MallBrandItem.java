/*
 * Holds two BrandsBean values as a left and right pair; both start null and are set and read
 * independently.
 */
package com.norrerex.app.bean;

public class MallBrandItem {

    private BrandsBean left;
    private BrandsBean right;

    public BrandsBean getLeft() {
        return left;
    }

    public void setLeft(BrandsBean left) {
        this.left = left;
    }

    public BrandsBean getRight() {
        return right;
    }

    public void setRight(BrandsBean right) {
        this.right = right;
    }
}
