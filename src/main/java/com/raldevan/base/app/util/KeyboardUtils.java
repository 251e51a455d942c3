package com.raldevan.base.app.util;

/**
 * Other name of KeyboardUtil.
 */
public class KeyboardUtils extends KeyboardUtil {
}
