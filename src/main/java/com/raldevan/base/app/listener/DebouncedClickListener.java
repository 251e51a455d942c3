/*
 * Inherits the interval check, so onDebouncedClick runs only for clicks that MultiClickListener
 * lets through.
 */
package com.raldevan.base.app.listener;

import android.view.View;

/**
 * MultiClickListener whose callback is named onDebouncedClick.
 */
public abstract class DebouncedClickListener extends MultiClickListener {

    public abstract void onDebouncedClick(View v);

    @Override
    public void onMultiClick(View v) {
        onDebouncedClick(v);
    }
}
