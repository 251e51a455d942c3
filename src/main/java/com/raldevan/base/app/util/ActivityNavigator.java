/*
 * Static helpers that build an explicit Intent for a target activity class, optionally copy a
 * Bundle into it, and start it from the given activity, either plainly or for a result. Every
 * overload funnels into the three start methods and the private intent builder, so a change there
 * applies to all names.
 */
package com.raldevan.base.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities; the Bundle, when given, becomes the Intent's extras. start, startActivity,
 * navigate and open are one call under several names, as are the ...ForResult forms.
 */
public class ActivityNavigator {

    public static void start(Activity activity, Class<?> cls) {
        start(activity, cls, null);
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(intent(activity, cls, bundle));
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    /**
     * Starts an activity by class name, for screens outside this module.
     */
    public static void navigateTo(Activity activity, String className) {
        Intent intent = new Intent();
        // The component is resolved inside this app's package, taken from activity, so className
        // must be the full class name of an activity declared in this app; an unknown name makes
        // startActivity throw ActivityNotFoundException.
        intent.setClassName(activity, className);
        activity.startActivity(intent);
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // Without a bundle the Intent carries no extras at all, not an empty set.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        start(activity, cls, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        start(activity, cls, bundle);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        start(activity, cls, bundle, requestCode);
    }

    public static void navigate(Activity activity, Class<?> cls) {
        start(activity, cls, null);
    }

    public static void navigate(Activity activity, Class<?> cls, Bundle bundle) {
        start(activity, cls, bundle);
    }

    public static void open(Activity activity, Class<?> cls, Bundle bundle) {
        start(activity, cls, bundle);
    }

    public static void startForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        start(activity, cls, bundle, requestCode);
    }

    public static void navigateForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        start(activity, cls, bundle, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        start(activity, cls, bundle, requestCode);
    }
}
