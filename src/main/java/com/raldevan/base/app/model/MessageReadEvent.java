package com.raldevan.base.app.model;

/**
 * Messages were marked read.
 */
public class MessageReadEvent {
}
