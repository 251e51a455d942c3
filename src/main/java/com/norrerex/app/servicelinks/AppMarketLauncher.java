package com.norrerex.app.servicelinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.raldevan.base.app.util.Logger;

/**
 * 跳转应用商店的工具类
 */
public class AppMarketLauncher {

    public static void openInMarket(Context context, String appId, String marketPackage, String fallbackUrl) {
        try {
            // An empty app id ends the call silently, so neither the store nor the fallback URL is
            // opened.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                // With the intent pinned to one package, a device without that store app makes
                // startActivity throw, which sends control to the fallback below.
                intent.setPackage(marketPackage);
            }
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 跳转失败时使用浏览器
            Uri uri = Uri.parse(fallbackUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            e.printStackTrace();
        }
    }

    private static String findMarketPackage() {
        // Brand is lower-cased so the switch matches regardless of case. Three brands get their
        // own store package, and any other brand gets the default, so the result is never empty.
        String brand = Build.BRAND.toLowerCase();
        String packName;
        switch (brand) {
            case "xiaomi":
                packName = "com.xiaomi.market";
                break;
            case "huawei":
                packName = "com.huawei.appmarket";
                break;
            case "vivo":
                packName = "com.bbk.appstore";
                break;
            default:
                packName = "com.tencent.android.qqdownloader";
                break;
        }
        return packName;
    }

    public static void openAppStore(Activity act, String appId, String fallbackUrl){
        String marketPackage = findMarketPackage();
        Logger.d("=====>:"+marketPackage);
        if (!TextUtils.isEmpty(marketPackage)) {
            openInMarket(act, appId, marketPackage,fallbackUrl);
        } else {
            Uri uri = Uri.parse(fallbackUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);
        }
    }
}
