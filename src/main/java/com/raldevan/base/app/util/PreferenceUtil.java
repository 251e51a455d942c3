/*
 * Static accessor that returns the shared KvStore instance.
 */
package com.raldevan.base.app.util;

/**
 * Other name of KvStore: reads the same store UserSession writes.
 */
public class PreferenceUtil {

    public static KvStore getInstance() {
        return KvStore.getInstance();
    }
}
