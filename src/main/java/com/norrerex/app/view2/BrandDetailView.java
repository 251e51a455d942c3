/*
 * Declares callbacks to display a BrandDetail and to show and hide a loading state.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.BrandDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandDetailView extends MvpView {
    void showBrandDetail(BrandDetail brandDetail);

    void showLoading();
    void hideLoading();
}
