/*
 * Declares the home screen's callbacks for banners, a message, the app version, hot index details
 * with a topItem flag, a home brand and a numeric score.
 */
package com.norrerex.app.view2;

import com.norrerex.app.bean.AppVersion;
import com.norrerex.app.bean.BannerInfo;
import com.norrerex.app.bean.HomeBrand;
import com.norrerex.app.bean.HotIndexDetail;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface HomeView extends MvpView {
    void showBanners(List<BannerInfo> data);

    void showMessage(String content);

    void showAppVersion(AppVersion version);

    void showHotIndexDetail(HotIndexDetail data, boolean topItem);

    void showHomeBrand(HomeBrand data);

    void showScore(double score);

}
