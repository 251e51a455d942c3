package com.raldevan.base.app.model;

/**
 * Logout done.
 */
public class LogoutSuccessEvent {
}
