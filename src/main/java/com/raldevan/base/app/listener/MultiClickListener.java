/*
 * Each listener instance keeps its own lastClickTime, so the limit applies per listener. Two views
 * sharing one listener also share its limit.
 */
package com.raldevan.base.app.listener;

import android.view.View;

/**
 * Click listener that lets a click through only when the last one passed is at least
 * MIN_INTERVAL ms ago, so a quick double tap acts once.
 */
public abstract class MultiClickListener implements View.OnClickListener {

    /**
     * The minimum gap, in milliseconds, between two accepted clicks.
     */
    private static final long MIN_INTERVAL = 800;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. With clicks at 1000, 1500
        // and 1900 ms, the one at 1500 is dropped (500 < 800), and the one at 1900 passes (900 ≥
        // 800). A dropped click does not reset the timer.
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
