/*
 * Immutable event carrying two tab positions; receivers read index to pick the main tab, then
 * currentIndex for the sub-tab inside it.
 */
package com.raldevan.base.app.model;

/**
 * Asks the main screen to switch to tab index; currentIndex is the sub-tab to show there.
 */
public class TabSwitchEvent {
    private final int index;
    private final int currentIndex;

    public TabSwitchEvent(int index, int currentIndex) {
        this.index = index;
        this.currentIndex = currentIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
