package com.raldevan.base.app.util;

/**
 * Other name of ActivityNavigator.
 */
public class ActivityUtils extends ActivityNavigator {
}
