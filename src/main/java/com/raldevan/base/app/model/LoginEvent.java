package com.raldevan.base.app.model;

/**
 * Posted when a login has been saved.
 */
public class LoginEvent {
}
