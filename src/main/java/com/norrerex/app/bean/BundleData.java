/*
 * Serializable wrapper that lets a HashMap of parameters travel as one Intent or Bundle extra.
 */
package com.norrerex.app.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the search params of a result tab to the full list screen.
 */
public class BundleData implements Serializable {
    /**
     * Values are typed Object, so serializing succeeds only if every stored value is itself
     * Serializable.
     */
    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
