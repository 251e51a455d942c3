/*
 * Forwarding decorator: every log call passes unchanged to the wrapped logger as long as the
 * enable flag holds.
 */
package com.jeremyliao.liveeventbus.logger;

import java.util.logging.Level;

/**
 * Wraps another logger and forwards only while enable is true, which this class never changes.
 */
public class LoggerManager implements Logger {
    private Logger logger;
    private boolean enable = true;

    /**
     * The logger is stored as given; a null here fails on the first enabled log call.
     */
    public LoggerManager(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void log(Level level, String message) {
        if (enable) {
            // Level and message go through untouched; no filtering by level happens here.
            logger.log(level, message);
        }
    }
}
