// Stand-in for JCore's JCollectionAuth (push service's privacy switch, not served): the members the
// app calls; the switches are kept in memory (the stand-in collects nothing either way).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth;
    private static boolean autoWakeup = true;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    /** Whether collection is allowed now (read by tests). */
    public static boolean isAuth() {
        return auth;
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }
}
