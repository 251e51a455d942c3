package com.raldevan.base.app.util;

/**
 * Other name of MobileUtils.
 */
public class PhoneUtil extends MobileUtils {
}
