/*
 * Hides the soft keyboard for whichever view currently has focus in the activity.
 */
package com.norrerex.app.servicelinks;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘相关的小工具。
 */
public class KeyboardUtil {

    /**
     * 隐藏当前焦点所在控件处的软键盘。
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the input method is inactive, no view has focus, or the focused
        // view has no window token.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
