package com.raldevan.base.app.model;

/**
 * Posted when a login screen has logged the user in.
 */
public class LoginSuccessEvent {
}
