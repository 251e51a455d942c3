/*
 * Keeps the page size passed to the constructor in a private field that has no getter.
 */
package com.raldevan.base.app.model;

public class PageHolder {

    private int pageSize;

    public PageHolder(int pageSize){
        this.pageSize = pageSize;
    }
}
