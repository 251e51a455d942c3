/*
 * Wraps a single BrandsBean list, hotBrands, and returns the same list reference it stores.
 */
package com.norrerex.app.bean;

import java.util.List;

public class HomeBrand {
    private List<BrandsBean> hotBrands;

    public List<BrandsBean> getHotBrands() {
        return hotBrands;
    }

    public void setHotBrands(List<BrandsBean> hotBrands) {
        this.hotBrands = hotBrands;
    }

}
