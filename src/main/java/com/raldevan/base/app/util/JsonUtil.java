/*
 * Thin static entry for JSON conversion: toJson uses a fresh Gson on every call, and fromJson
 * hands parsing to AssetUtil.
 */
package com.raldevan.base.app.util;

import com.google.gson.Gson;

/**
 * Gson to and from JSON text; fromJson throws JsonSyntaxException on text that is not JSON.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return AssetUtil.fromJson(json, clazz);
    }
}
