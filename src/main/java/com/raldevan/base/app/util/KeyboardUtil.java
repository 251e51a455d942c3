/*
 * Static helpers over InputMethodManager; every name and argument order ends in showKeyboard or
 * hideKeyboard(Activity, EditText).
 */
package com.raldevan.base.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for an EditText; callers pass the two arguments in either
 * order, and hide / hideKeyboard / hideSoftInput are one call.
 */
public class KeyboardUtil {

    public static void showKeyboard(Activity activity, EditText editText) {
        // The input method shows the keyboard for the focused view, so focus is taken first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may ignore, for example when a hardware keyboard
        // is attached.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works by window token, so any view in the same window would do; flag 0 hides the
        // keyboard however it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void show(EditText editText, Activity activity) {
        showKeyboard(activity, editText);
    }

    public static void hideKeyboard(EditText editText, Activity activity) {
        hideKeyboard(activity, editText);
    }

    public static void hide(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }
}
