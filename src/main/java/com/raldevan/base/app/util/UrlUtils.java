/*
 * Builds URL query text from a map in its iteration order, with no leading "?".
 */
package com.raldevan.base.app.util;

import android.net.Uri;

import java.util.Map;

/**
 * Map to "k1=v1&k2=v2", keys and values URL-encoded.
 */
public class UrlUtils {

    public static String toQueryString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Uri.encode turns spaces into %20, and null values become "null": {a="x y", b=1}
            // gives "a=x%20y&b=1".
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }
}
