package com.raldevan.base.app.event;

/**
 * The number of collected items changed.
 */
public class CollectionNumChangeEvent {
}
