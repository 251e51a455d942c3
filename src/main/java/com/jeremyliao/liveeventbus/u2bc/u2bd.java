package com.jeremyliao.liveeventbus.u2bc;

import java.util.logging.Level;

/**
 * Wraps another logger and forwards only while enable is true, which this class never changes.
 */
public class u2bd implements u2bc {
    private u2bc logger;
    private boolean enable = true;

    /**
     * The logger is stored as given; a null here fails on the first enabled log call.
     */
    public u2bd(u2bc logger) {
        this.logger = logger;
    }

    @Override
    public void log(Level level, String message) {
        if (enable) {
            logger.log(level, message);
        }
    }
}
