package com.raldevan.base.app.util;

/**
 * Other name of ScreenUtil.
 */
public class DensityUtils extends ScreenUtil {
}
