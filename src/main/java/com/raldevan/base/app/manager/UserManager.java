package com.raldevan.base.app.manager;

import com.raldevan.base.app.session.UserSession;

/**
 * Other name of UserSession.
 */
public class UserManager extends UserSession {
}
