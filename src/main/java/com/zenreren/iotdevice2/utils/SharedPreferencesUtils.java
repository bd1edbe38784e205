package com.zenreren.iotdevice2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenreren.iotdevice2.base.AppConstant;

/**
 * Key to string store on one SharedPreferences file of the app. Objects are kept as Gson JSON.
 */
public class SharedPreferencesUtils {

    private static SharedPreferencesUtils Instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(AppConstant.SystemName + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The first call opens (and loads) the file with the application context.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (Instance == null) {
            Context appContext = context.getApplicationContext();
            Instance = new SharedPreferencesUtils(appContext != null ? appContext : context);
        }
        return Instance;
    }

    /**
     * A null value removes the key.
     */
    public void putStringToShare(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when the key is absent.
     */
    public String getStringfromShare(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Stores obj as JSON; a null obj removes the key.
     */
    public void putObjectToShare(String key, Object obj) {
        if (obj == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(obj)).apply();
        }
    }

    /**
     * The stored object, or null when absent or not readable as cls.
     */
    public <T> T getObjectFromShare(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
