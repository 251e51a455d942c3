package com.raldevan.base.app.util;

/**
 * Other name of ToastUtil.
 */
public class ToastUtils extends ToastUtil {
}
