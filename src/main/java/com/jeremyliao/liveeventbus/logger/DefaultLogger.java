/*
 * Sends LiveEventBus log messages to the Android log under the "[LiveEventBus]" tag, choosing the
 * priority from the java.util.logging level.
 */
package com.jeremyliao.liveeventbus.logger;

import android.util.Log;

import java.util.logging.Level;

/**
 * Maps java.util.logging levels onto Android log priorities under one fixed tag; OFF prints
 * nothing, and any level not matched (FINE, FINER, ALL) goes to verbose.
 */
public class DefaultLogger implements Logger {
    @Override
    public void log(Level level, String message) {
        if (level == Level.SEVERE) {
            Log.e("[LiveEventBus]", message);
        } else if (level == Level.WARNING) {
            Log.w("[LiveEventBus]", message);
        } else if (level == Level.INFO) {
            Log.i("[LiveEventBus]", message);
        } else if (level == Level.CONFIG) {
            Log.d("[LiveEventBus]", message);
        } else if (level == Level.OFF) {
            // logging switched off for this level
        } else {
            // Example: Level.FINE matches no branch above and is logged with Log.v.
            Log.v("[LiveEventBus]", message);
        }
    }
}
