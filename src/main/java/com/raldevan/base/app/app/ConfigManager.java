/*
 * Process-wide key-value store, created lazily through a holder class, whose map starts with a
 * false ready flag. get throws until setConfigReady flips that flag, and it throws a
 * NullPointerException for a key that is absent or mapped to null.
 */
package com.raldevan.base.app.app;

import java.util.HashMap;

public class ConfigManager {


    private static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {

        return InstanceHolder.instance;
    }

    private static final HashMap<Object, Object> configMap = new HashMap<>();

    private ConfigManager() {
        configMap.put(ConfigKeys.CONFIG_READY.name(), false);
    }

    final HashMap<Object, Object> getMap() {
        return configMap;
    }

    /**
     * The cast is unchecked, so a caller asking for the wrong type gets a ClassCastException where
     * the result is assigned, not inside this method.
     */
    final <T> T get(Object key) {
        checkReady();
        if (configMap.get(key) == null) {
            throw new NullPointerException(key.toString() + " IS NULL");
        }
        return (T) configMap.get(key);

    }

    private void checkReady() {
        boolean isReady = (boolean) configMap.get(ConfigKeys.CONFIG_READY.name());
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready,call configure()");
        }
    }

    public final void setConfigReady() {
        configMap.put(ConfigKeys.CONFIG_READY.name(), true);
    }

}
