package com.raldevan.base.app.event;

/**
 * A page became visible.
 */
public class PageVisibleEvent {
}
