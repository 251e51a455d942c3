/*
 * Holds two constants whose name() strings act as map keys, so renaming a constant changes its
 * key.
 */
package com.raldevan.base.app.app;

/**
 * Keys of the ConfigManager map, used through name().
 */
public enum ConfigKeys {
    APPLICATION_CONTEXT,
    CONFIG_READY
}
