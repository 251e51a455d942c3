/*
 * Reads a text file from the app's assets and parses JSON with Gson, so callers can load a bundled
 * JSON asset into a typed object.
 */
package com.raldevan.base.app.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtil {

    public static String readAssetText(Context mContext, String asset) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = mContext.getAssets();
        try {
            // Lines are appended without separators, so a file with lines a and b yields ab. If
            // opening or reading fails, the text gathered so far is returned, which may be empty.
            BufferedReader bw = new BufferedReader(new InputStreamReader(am.open(asset),"utf-8"));
            String line = null;
            while((line = bw.readLine()) != null){
                sb.append(line);
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static <T> T fromJson(String json, Class<T> clazz)
    {
        // A new Gson is made on each call; Gson returns null for null or empty json.
        Gson gson = new Gson();
        return gson.fromJson(json,clazz);
    }
}
