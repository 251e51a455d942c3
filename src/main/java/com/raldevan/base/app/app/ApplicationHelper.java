/*
 * Static facade over the ConfigManager singleton. setContext stores the application context under
 * its key name and returns the manager for chaining, and every read goes through the ready check.
 */
package com.raldevan.base.app.app;

import android.content.Context;

public class ApplicationHelper {


    public static ConfigManager setContext(Context context) {
        ConfigManager.getInstance().getMap().put(ConfigKeys.APPLICATION_CONTEXT.name(), context.getApplicationContext());
        return ConfigManager.getInstance();
    }

    public static ConfigManager getConfig() {
        return ConfigManager.getInstance();
    }

    public static <T> T get(Object key) {
        return getConfig().get(key);
    }

    public static Context getApplicationContext() {
        return get(ConfigKeys.APPLICATION_CONTEXT.name());
    }
}
