/*
 * Encodes a bitmap as JPEG at quality 85 into a byte array, optionally recycling it.
 */
package com.raldevan.base.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to JPEG bytes (e.g. a share thumbnail).
 */
public class BitmapUtil {

    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (recycle) {
            // Recycled after compressing, so once recycle is true the caller must not draw or
            // reuse the bitmap.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
