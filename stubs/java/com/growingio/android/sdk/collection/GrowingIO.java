// Stand-in for GrowingIO (analytics service, not served): the members the app calls. It keeps the
// start-up configuration and the user id in memory and sends nothing; events are dropped.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private Application application;
    private Configuration configuration;
    private String userId;

    private GrowingIO() {
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.application = application;
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /** Whether the SDK was started (read by tests). */
    public boolean isStarted() {
        return application != null;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /** The user id last set (held in memory only). */
    public String getUserId() {
        return userId;
    }

    public GrowingIO setPageName(Activity activity, String pageName) {
        return this;
    }

    public GrowingIO setPageName(Fragment fragment, String pageName) {
        return this;
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject variables) {
    }
}
