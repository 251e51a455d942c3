package com.raldevan.base.app.model;

/**
 * The member's profile should be read again.
 */
public class UserInfoRefreshEvent {
}
