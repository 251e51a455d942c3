package com.raldevan.base.app.util;

/**
 * Other name of PreferenceUtil.
 */
public class SpUtils extends PreferenceUtil {
}
