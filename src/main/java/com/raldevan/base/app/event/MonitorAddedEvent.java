package com.raldevan.base.app.event;

/**
 * A monitor was added.
 */
public class MonitorAddedEvent {
}
