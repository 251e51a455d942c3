/*
 * Static screen measurements taken from the context's display metrics and the system resources.
 */
package com.raldevan.base.app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen sizes: dp to px, screen width, status bar height.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp, Context context) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimen is looked up by name; if it is absent, 0 is returned.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight(Activity activity) {
        return getStatusBarHeight(activity);
    }
}
