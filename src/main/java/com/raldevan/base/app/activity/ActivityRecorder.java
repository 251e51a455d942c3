/*
 * Keys are held weakly, so registering never keeps an activity alive, and a second registration of
 * the same activity has no effect.
 */
package com.raldevan.base.app.activity;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Record of the activities created; weakly held, so a finished activity drops out by itself.
 */
public class ActivityRecorder {

    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Synchronized because WeakHashMap is not thread-safe on its own.
     */
    public static synchronized void register(Activity activity) {
        activities.add(activity);
    }
}
