package com.zenreren.iotdevice2.utils;

import android.content.Context;
import android.media.AudioManager;

import com.zenreren.iotdevice2.base.AppApplication;

/**
 * Plays the system key-click sound for device controls. The callers decide, from the app
 * settings, whether a click should sound.
 */
public class ClickSound {

    private static ClickSound Instance;

    private final AudioManager audioManager;

    private ClickSound() {
        Context context = AppApplication.getInstance();
        audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Loads the sound effects now so the first click plays without delay.
            audioManager.loadSoundEffects();
        }
    }

    public static synchronized ClickSound getInstance() {
        if (Instance == null) {
            Instance = new ClickSound();
        }
        return Instance;
    }

    /**
     * Plays one click at the default effect volume, whatever the system touch-sound setting.
     */
    public void PlayClickSound() {
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1);
        }
    }
}
