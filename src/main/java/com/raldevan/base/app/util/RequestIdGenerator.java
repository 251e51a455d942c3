/*
 * Random UUID with the hyphens removed, giving 32 hex characters.
 */
package com.raldevan.base.app.util;

import java.util.UUID;

/**
 * A new id for each request.
 */
public class RequestIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
