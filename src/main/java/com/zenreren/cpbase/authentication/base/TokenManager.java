package com.zenreren.cpbase.authentication.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of the login callbacks: the one-shot {@link LoginBack} and {@link ExitBack}
 * of the login screen, the {@link TokenListener}s and the {@link InfoListener}.
 */
public class TokenManager {

    private static final TokenManager INSTANCE = new TokenManager();

    private final List<TokenListener> tokenListeners = new CopyOnWriteArrayList<TokenListener>();
    private volatile LoginBack loginBack;
    private volatile ExitBack exitBack;
    private volatile InfoListener infoListener;

    private TokenManager() {
    }

    /**
     * Returns the single instance.
     */
    public static TokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the callback for the next successful login, or null.
     */
    public LoginBack getLoginBack() {
        return loginBack;
    }

    /**
     * Sets the callback for the next successful login; null clears it.
     */
    public void setLoginBack(LoginBack loginBack) {
        this.loginBack = loginBack;
    }

    /**
     * Returns the callback for leaving the login screen, or null.
     */
    public ExitBack getExitBack() {
        return exitBack;
    }

    /**
     * Sets the callback for leaving the login screen; null clears it.
     */
    public void setExitBack(ExitBack exitBack) {
        this.exitBack = exitBack;
    }

    /**
     * Registers a listener for token invalidation (once).
     */
    public void addTokenListener(TokenListener listener) {
        if (listener != null && !tokenListeners.contains(listener)) {
            tokenListeners.add(listener);
        }
    }

    /**
     * Unregisters a token listener.
     */
    public void removeTokenListener(TokenListener listener) {
        tokenListeners.remove(listener);
    }

    /**
     * Sets the listener for user information changes; null clears it.
     */
    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Tells every token listener that the token is invalid.
     */
    void notifyTokenInvalid(int flag) {
        for (TokenListener listener : tokenListeners) {
            listener.tokenInvalid(flag);
        }
    }

    /**
     * Tells the info listener that the user information changed.
     */
    void notifyInfoRefresh() {
        InfoListener listener = infoListener;
        if (listener != null) {
            listener.infoRefresh();
        }
    }
}
