/*
 * Builds an H5 detail-page URL for a mall item and opens it in the web view screen. Type "Brand"
 * selects the trademark page keyed by reg_no, and every other type, null included, selects the
 * patent page keyed by patent_id. Both branches add isLogin and, when one is stored, the member id
 * as userId. They write the URL back into the bean and put the title, type, URL and bean into the
 * bundle.
 */
package com.norrerex.app.servicelinks;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.bean.MallDetailBean;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.UrlUtils;

/**
 * 打开商标或专利的 H5 详情页。
 *
 * 通过 MallDetailBean 的 type 判断是商标还是专利，再拼接 H5 详情地址（含
 * userId / isLogin 参数）。
 */
public class DetailPageOpener {

    public static void openDetail(Activity act, MallDetailBean bean) {
        String isLogin;
        Bundle bundle = new Bundle();
        // TextUtils.equals accepts null, so a bean without a type takes the patent branch.
        if (TextUtils.equals(bean.getType(), "Brand")) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("reg_no", bean.getId());
            // Login state is sent as the string "1" or "0", read at call time.
            isLogin = UserSession.getInstance().isLogin() ? "1" : "0";
            map.put("isLogin", isLogin);
            String userId = KvStore.getInstance().getString("member_id", "");
            // When no member id is stored, userId is left out of the query instead of being sent
            // empty.
            if (!TextUtils.isEmpty(userId)) {
                map.put("userId", userId);
            }
            bundle.putString("title_key", "商标详情");
            bundle.putString("type_key", "Brand");
            String url = "https://h5.shop.example/index.html#/view/brandDetail?"
                    + UrlUtils.toQueryString(map);
            // The URL is stored on the bean as well as under url_key, so the screen receiving the
            // serialized bean under data_key sees the same address.
            bean.setUrl(url);
            bundle.putString("url_key", url);
            bundle.putSerializable("data_key", bean);
        } else {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("patent_id", bean.getId());
            isLogin = UserSession.getInstance().isLogin() ? "1" : "0";
            map.put("isLogin", isLogin);
            String userId = KvStore.getInstance().getString("member_id", "");
            if (!TextUtils.isEmpty(userId)) {
                map.put("userId", userId);
            }
            bundle.putString("title_key", "专利详情");
            // The type_key value is always "Patent" here, even when the bean's own type is some
            // other value.
            bundle.putString("type_key", "Patent");
            String url = "https://h5.shop.example/index.html#/view/patentDetail?"
                    + UrlUtils.toQueryString(map);
            bean.setUrl(url);
            bundle.putString("url_key", url);
            bundle.putSerializable("data_key", bean);
        }

        ActivityNavigator.navigate(act, MzwWebViewActivity.class, bundle);
    }
}
