package com.zenreren.cpbase.authentication.base;

/**
 * Called by the login screen after a successful login, in place of starting the configured main class.
 */
public interface LoginBack {

    /**
     * The user has logged in; {@link CurrentUser} holds the new session.
     */
    void loginSuccess();
}
