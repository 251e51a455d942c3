package com.raldevan.base.app.util;

/**
 * Other name of Logger.
 */
public class LogUtil extends Logger {
}
