/*
 * Registration adds a layout listener on the decor view that is never removed, so each call adds
 * one more listener for the life of the window.
 */
package com.raldevan.base.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from changes of the window's visible height.
 */
public class SoftKeyboardListener {

    // A visible-height change smaller than this is not taken for the keyboard.
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyboardChangeListener {
        void onKeyboardShown(int heightWithEditor);

        void onKeyboardHidden(int totalHeight);
    }

    public static void register(Activity activity, OnSoftKeyboardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        // A one-element array, so the lambda can update the last height between layouts.
        int[] lastHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            // The first layout only records the baseline, and changes of 200 px or less leave it
            // as it is. Example: 2000 then 1200 calls onKeyboardShown(800); going back to 2000
            // calls onKeyboardHidden(800).
            if (lastHeight[0] == 0) {
                lastHeight[0] = height;
            } else if (lastHeight[0] - height > MIN_KEYBOARD_HEIGHT) {
                listener.onKeyboardShown(lastHeight[0] - height);
                lastHeight[0] = height;
            } else if (height - lastHeight[0] > MIN_KEYBOARD_HEIGHT) {
                listener.onKeyboardHidden(height - lastHeight[0]);
                lastHeight[0] = height;
            }
        });
    }
}
