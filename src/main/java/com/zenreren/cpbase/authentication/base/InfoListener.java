package com.zenreren.cpbase.authentication.base;

/**
 * Told when the user information in {@link CurrentUser} has been refreshed. May be called from a
 * background thread.
 */
public interface InfoListener {

    /**
     * The user information changed.
     */
    void infoRefresh();
}
