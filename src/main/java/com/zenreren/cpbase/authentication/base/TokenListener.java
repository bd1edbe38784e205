package com.zenreren.cpbase.authentication.base;

/**
 * Told when the session token stops being valid. May be called from a background thread.
 */
public interface TokenListener {

    /**
     * @param flag 0 = the session is no longer valid and the user should log in again
     */
    void tokenInvalid(int flag);
}
