/*
 * Shows a toast in the black style through the ToastUtils library, setting that style again on
 * every call; show is another name for showToast.
 */
package com.raldevan.base.app.util;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BlackToastStyle;

public class ToastUtil {
    public static void showToast(String content) {
        ToastUtils.setStyle(new BlackToastStyle());
        ToastUtils.show(content);
    }

    public static void show(String content) {
        showToast(content);
    }
}
