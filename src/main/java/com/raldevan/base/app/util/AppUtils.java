/*
 * Static helpers that read the installed package's version, scan the network interfaces for an
 * IPv4 address, and convert dp sizes to pixels through the inherited dp2px.
 */
package com.raldevan.base.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * App facts (version, device address) and the dp helpers of ScreenUtil under more names.
 */
public class AppUtils extends ScreenUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for the basic record only; a missing package is logged and yields null,
            // which the getters turn into 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Version sent to the server as copyrightNo.
     */
    public static String getCopyrightNo(Context context) {
        return getVersionName(context);
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getClientIp() {
        try {
            // Interfaces and addresses are taken in the order the system reports them, so on a
            // device with both Wi-Fi and mobile data the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, a null list of interfaces included, ends in "".
            e.printStackTrace();
        }
        return "";
    }

    public static int dpToPx(int dp, Context context) {
        return dp2px(context, dp);
    }

    public static int getCornerRadius(int dp, Context context) {
        // Same rounding as dp2px: 8 dp at density 3 gives 24 px.
        return dp2px(context, dp);
    }
}
