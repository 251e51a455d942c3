/*
 * Routes a banner tap by its jump type. For "app", the jump URL is a fixed route name that opens a
 * search screen, opens the more-service screen, or posts a TabSwitchEvent on the default EventBus
 * for a subscriber to act on. For "html", it opens the web view screen with a full URL. Any other
 * type, or an unknown route name, does nothing.
 */
package com.norrerex.app.servicelinks;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrerex.app.activities.MoreServiceActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.bean.BannerInfo;
import com.norrerex.app.search.SearchMainActivity;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一处理 Banner 的点击跳转。
 */
public class BannerJumper {

    public static void openBanner(Activity act, BannerInfo bannerInfo) {
        if (TextUtils.equals(bannerInfo.getJumpType(), "app")) {
            if (TextUtils.equals(bannerInfo.getJumpUrl(), "patent_query")) {
                Bundle bundle = new Bundle();
                // selectIndex chooses the starting page of the search screen: 1 for this route and
                // 0 for trademark_query below.
                bundle.putInt("selectIndex",1);
                ActivityNavigator.navigate(act, SearchMainActivity.class, bundle);
            } else if (TextUtils.equals(bannerInfo.getJumpUrl(),"trademark_query")) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex",0);
                ActivityNavigator.navigate(act,SearchMainActivity.class,bundle);
            } else if (TextUtils.equals(bannerInfo.getJumpUrl(),"mall_Patent")) {
                // No screen is opened here; the two ints are passed as they stand to whichever
                // subscriber handles the event.
                EventBus.getDefault().post(new TabSwitchEvent(1,1));
            } else if (TextUtils.equals(bannerInfo.getJumpUrl(),"mall")) {
                EventBus.getDefault().post(new TabSwitchEvent(1,0));
            } else if (TextUtils.equals(bannerInfo.getJumpUrl(),"monitor")) {
                EventBus.getDefault().post(new TabSwitchEvent(3,0));
            } else if (TextUtils.equals(bannerInfo.getJumpUrl(),"moreService")) {
                Bundle bundle = new Bundle();
                ActivityNavigator.navigate(act,MoreServiceActivity.class,bundle);
            }
        } else if (TextUtils.equals(bannerInfo.getJumpType(), "html")) {
            // An empty or null URL opens nothing.
            if (TextUtils.isEmpty(bannerInfo.getJumpUrl())) return;
            Bundle bundle = new Bundle();
            // A value containing a scheme anywhere is used as is. Otherwise it is treated as a
            // view route in the H5 shop, so "about" becomes .../index.html#/view/about.
            if (bannerInfo.getJumpUrl().contains("http://") || bannerInfo.getJumpUrl().contains("https://")) {
                bundle.putString("url_key", bannerInfo.getJumpUrl());
            } else {
                // 拼接 H5 子页面地址
                bundle.putString("url_key", "https://h5.shop.example/index.html#/view/" + bannerInfo.getJumpUrl());
            }
            ActivityNavigator.navigate(act, MzwWebViewActivity.class, bundle);
        }
    }
}
