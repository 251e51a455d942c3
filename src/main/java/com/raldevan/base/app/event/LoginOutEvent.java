package com.raldevan.base.app.event;

/**
 * Logout done.
 */
public class LoginOutEvent {
}
