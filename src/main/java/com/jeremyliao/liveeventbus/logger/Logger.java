/*
 * Single-method sink: an implementation receives each level and message and decides where to write
 * it.
 */
package com.jeremyliao.liveeventbus.logger;

import java.util.logging.Level;

/**
 * Sink for log lines keyed by java.util.logging level, so callers stay independent of Android Log.
 */
public interface Logger {
    void log(Level level, String message);
}
