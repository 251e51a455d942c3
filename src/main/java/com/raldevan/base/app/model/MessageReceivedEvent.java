package com.raldevan.base.app.model;

/**
 * A new message came in.
 */
public class MessageReceivedEvent {
}
