package com.raldevan.base.app.manager;

import com.raldevan.base.app.session.GrowingAnalytics;

/**
 * Other name of GrowingAnalytics.
 */
public class TrackManager extends GrowingAnalytics {
}
