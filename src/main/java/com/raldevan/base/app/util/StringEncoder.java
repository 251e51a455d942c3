package com.raldevan.base.app.util;

/**
 * Other name of PasswordEncoder.
 */
public class StringEncoder extends PasswordEncoder {
}
