package com.raldevan.base.app.model;

/**
 * The member's profile was changed.
 */
public class UserInfoChangedEvent {
}
