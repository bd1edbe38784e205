/*
 * Stand-in for the VLC video view wrapper (org.videolan.vlc, a modified copy of a libVLC wrapper): it
 * is not served by any package registry this build can use, and this build has no video decoder.
 * The view takes the stream address and reports the player events, but decodes nothing and opens no
 * network connection; only the members the app calls exist.
 */
package org.videolan.vlc.listener;

/**
 * Player events of VlcVideoView.
 */
public interface MediaListenerEvent {

    /**
     * Buffering progress in percent; 100 means buffered.
     */
    void eventBuffing(int event, float buffing);

    /**
     * A new address is being opened.
     */
    void eventPlayInit(boolean openClose);

    /**
     * Playback stopped; isPlayError tells whether it stopped because of an error.
     */
    void eventStop(boolean isPlayError);

    /**
     * The address could not be opened or played.
     */
    void eventError(int event, boolean show);

    /**
     * Playback started (true) or paused (false).
     */
    void eventPlay(boolean isPlaying);
}
