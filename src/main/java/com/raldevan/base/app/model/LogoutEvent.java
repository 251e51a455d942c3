package com.raldevan.base.app.model;

/**
 * Posted when the user has logged out.
 */
public class LogoutEvent {
}
