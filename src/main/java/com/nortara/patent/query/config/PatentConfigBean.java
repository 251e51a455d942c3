/*
 * Holds one selectable search option; select is its only mutable state, starts false and is
 * toggled by whoever shows the option list.
 */
package com.nortara.patent.query.config;

import java.io.Serializable;

/**
 * A patent search option: a name shown and the key sent (the key is the name when not given).
 */
public class PatentConfigBean implements Serializable {
    private String name;
    private String key;
    private boolean select;

    /**
     * With one argument the key equals the name, so new PatentConfigBean("X") sends "X".
     */
    public PatentConfigBean(String name) {
        this(name, name);
    }

    public PatentConfigBean(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
