/*
 * Thin singleton over the default MMKV instance, giving the app typed put and get calls and key
 * removal for its stored values.
 */
package com.raldevan.base.app.util;

import com.tencent.mmkv.MMKV;

public class KvStore {

    private MMKV store;
    private static KvStore instance;

    private KvStore() {
        if (store == null) {
            // MMKV.defaultMMKV requires MMKV to be initialized before the first getInstance call.
            store = MMKV.defaultMMKV();
        }
    }

    /**
     * synchronized on the class so threads making the first call at the same time still get one
     * shared wrapper.
     */
    public synchronized static KvStore getInstance() {
        if (instance == null) {
            instance = new KvStore();
        }
        return instance;
    }

    public void putString(String key, String value) {
        store.encode(key, value);
    }

    public void putInt(String key, int value) {
        store.encode(key, value);
    }

    public void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    public String getString(String key, String def) {
        return store.decodeString(key, def);
    }

    public int getInt(String key, int def) {
        return store.decodeInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        // Reads through MMKV's SharedPreferences-style getBoolean, while putBoolean uses encode;
        // both work on the same store.
        return store.getBoolean(key, def);
    }

    public void removeKey(String key) {
        store.removeValueForKey(key);
    }
}
