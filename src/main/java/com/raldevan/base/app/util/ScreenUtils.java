package com.raldevan.base.app.util;

/**
 * Other name of ScreenUtil.
 */
public class ScreenUtils extends ScreenUtil {
}
