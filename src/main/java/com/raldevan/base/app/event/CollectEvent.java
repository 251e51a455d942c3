package com.raldevan.base.app.event;

/**
 * The collection changed.
 */
public class CollectEvent {
}
