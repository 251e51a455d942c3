package com.raldevan.base.app.util;

/**
 * Other name of ActivityNavigator.
 */
public class ActivityUtil extends ActivityNavigator {
}
