package com.raldevan.base.app.model;

/**
 * The member's profile was edited.
 */
public class UserInfoEditEvent {
}
