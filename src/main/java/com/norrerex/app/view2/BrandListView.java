/*
 * Receives a page of brand list results with an isMore flag, or a load error message.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.BrandListResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandListView extends MvpView {
    void showBrandList(BrandListResult brandListResult, boolean isMore);

    void showLoadError(String msg);
}
