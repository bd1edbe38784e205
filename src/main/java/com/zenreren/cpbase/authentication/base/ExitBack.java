package com.zenreren.cpbase.authentication.base;

/**
 * Called when the user leaves the login screen without logging in.
 */
public interface ExitBack {

    /**
     * The user left the login screen.
     */
    void exit();
}
