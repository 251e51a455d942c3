package com.raldevan.base.app.model;

/**
 * A push alias operation finished.
 */
public class AliasOperateEvent {
}
