package com.jeremyliao.liveeventbus.u2bc;

import java.util.logging.Level;

/**
 * Sink for log lines keyed by java.util.logging level, so callers stay independent of Android Log.
 */
public interface u2bc {
    void log(Level level, String message);
}
