/*
 * Static helpers for trimming trailing zeros, reading the CHANNEL_NAME manifest meta-data,
 * checking character classes and replacing blank text with a placeholder. The channel methods read
 * package meta-data through ApplicationHelper's context, one returning a display name and the
 * other a cached raw id. getPasswordStrength chains isAllDigits, isAllLetters and isAlphanumeric
 * in that order to score a password.
 */
package com.raldevan.base.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.raldevan.base.app.app.ApplicationHelper;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static void init(Context context) {
    }

    //去掉小数末尾多余的0
    public static String stripTrailingZeros(String strVal) {
        // Only strings with a dot after their first character are trimmed: 2.50 becomes 2.5, 3.00
        // becomes 3. and then 3, while 100 and .50 stay unchanged.
        if (strVal != null && strVal.indexOf(".") > 0) {
            strVal = strVal.replaceAll("0+?$", "");
            strVal = strVal.replaceAll("[.]$", "");
        }
        return strVal;
    }

    public static String getChannelName() {
        ApplicationInfo info = null;
        try {
            info = ApplicationHelper.getApplicationContext().getPackageManager().getApplicationInfo(ApplicationHelper.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With no package info the result is an empty string, whereas getChannelId falls back to
        // platform.
        if (info == null) {
            return "";
        }
        String channelId = info.metaData.getString("CHANNEL_NAME");
        // The official-platform label is the default, so any channel id not listed below maps to
        // it too.
        String res = "官方平台";
        switch (channelId) {
            case "platform":
                res = "官方平台";
                break;
            case "xiaomi":
                res = "小米应用商店";
                break;
            case "baidu":
                res = "百度应用商店";
                break;
            case "c360":
                res = "360应用商店";
                break;
            case "tx":
                res = "腾讯应用宝";
                break;
            case "huawei":
                res = "华为应用商店";
                break;
            case "oppo":
                res = "oppo应用商店";
                break;
            case "vivo":
                res = "vivo应用商店";
                break;
            case "ali":
                res = "阿里应用商店";
                break;
        }
        return res;
    }

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the raw channel id after the first lookup; while it is null or empty, each call reads
     * the meta-data again.
     */
    private static String channelIdCache;

    public static String getChannelId(){
        if(!TextUtils.isEmpty(channelIdCache)) {
            return channelIdCache;
        }
        ApplicationInfo info = null;
        try {
            info = ApplicationHelper.getApplicationContext().getPackageManager().getApplicationInfo(ApplicationHelper.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            channelIdCache = "platform";
            return channelIdCache;
        }
        channelIdCache = info.metaData.getString("CHANNEL_NAME");
        return channelIdCache;
    }
    /**
     * 检测String是否为纯数字.
     * @param str
     * @return
     */
    public static boolean isAllDigits (String str) {
        // Walks backward from the last char and returns true once the index drops below 0, so an
        // empty string counts as all digits. For 12a the first char checked is a, so it returns
        // false. Character.isDigit also accepts non-ASCII Unicode digits.
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * 检测String是否为纯字母.
     * @param str
     * @return
     */
    public static boolean isAllLetters(String str) {
        // Each char is matched on its own against a single ASCII letter; an empty string returns
        // true.
        Pattern pat = Pattern.compile("[a-zA-Z]");
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!pat.matcher(String.valueOf(chars[i])).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测String是否为纯中文.
     *
     * @param str
     * @return
     */
    public static boolean isAllChinese(String str) {
        //这种方式只针对CJK统一汉字
        Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
        // Each char must fall within U+4E00 to U+9FA5; an empty string returns true.
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!pat.matcher(String.valueOf(chars[i])).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测String是否是数字＋字母.
     * @param str
     * @return
     */
    public static boolean isAlphanumeric(String str) {
        // matches() needs the whole string to fit one branch: it starts with a letter and ends
        // with a digit, or it ends with a letter that has a digit somewhere before it. So a1, 1a
        // and a_1 are true, while abc and 1! are false.
        Pattern pat = Pattern.compile("^[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
        Matcher matcher = pat.matcher(str);
        boolean jj = matcher.matches();
        return jj;
    }


    /**
     * 密码强度验证
     * @param pwd
     * @return 4：纯数字、 3：纯字母或数字＋字母、 1：其他
     */
    public static int getPasswordStrength(String pwd) {
        // Spaces are removed before scoring, so an empty or all-space password counts as all
        // digits and scores 4. abc and a1 score 3, and 1! scores 1.
        pwd = pwd.replace(" ", "");   //去掉所有空格

        if (isAllDigits(pwd)) {
            return 4;
        }
        if (isAllLetters(pwd)) {
            return 3;
        }
        if (isAlphanumeric(pwd)) {
            return 3;
        }
        return 1;
    }

    /**
     * 去除 展示为 空 或者 null，替换为 ”- -“
     * */
    public static String trimOrDefault(String content) {
        // These checks run on the untrimmed text, so a string of spaces comes back empty and "
        // null " comes back as null instead of the placeholder.
        if (TextUtils.isEmpty(content) || TextUtils.equals("null", content) || TextUtils.equals("NULL", content)) {
            return "- -";
        } else {
            return content.trim();
        }
    }

}
