/*
 * Callback through which BrandRiskPresenter delivers a loaded brand-risk result.
 */
package com.norrerex.app.monitor.brand;

import com.norrerex.app.bean.BrandRiskResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandRiskView extends MvpView {
    void showBrandRisk(BrandRiskResult result);
}
