/*
 * Carries one final int; the meaning of each value is set by the poster and subscribers, not here.
 */
package com.raldevan.base.app.event;

/**
 * The chosen search type changed.
 */
public class SearchTypeEvent {
    private final int searchType;

    public SearchTypeEvent(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }
}
