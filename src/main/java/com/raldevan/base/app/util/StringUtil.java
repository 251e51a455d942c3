/*
 * Null-tolerant text helpers; format turns null into "" and returns every other string unchanged.
 */
package com.raldevan.base.app.util;

/**
 * Display text helpers; safeText is CommonUtils.trimOrDefault.
 */
public class StringUtil {

    public static String safeText(String content) {
        return CommonUtils.trimOrDefault(content);
    }

    public static String format(String text) {
        return text == null ? "" : text;
    }
}
