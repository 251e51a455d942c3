package com.raldevan.base.app.model;

/**
 * The server answered that the login is needed or has expired.
 */
public class NeedLoginEvent {
}
