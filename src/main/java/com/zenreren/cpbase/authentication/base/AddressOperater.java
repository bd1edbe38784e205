package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Keeps the login/base-platform address ("http://ip:port/[vdir/]", always ending with "/") in the
 * app's private preferences, so that it survives a restart.
 */
public class AddressOperater {

    private static final String PREFS_NAME = "authentication_address";
    private static final String KEY_BASE_ADDRESS = "BaseAddress";

    private final SharedPreferences preferences;

    public AddressOperater(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        FileManager.attach(context);
    }

    /**
     * Returns the saved address, or null when none is set.
     */
    public String getBaseAddress() {
        return preferences.getString(KEY_BASE_ADDRESS, null);
    }

    /**
     * Saves the address, adding the trailing "/" when missing.
     *
     * @throws IOException when the address could not be stored
     * @throws PackageManager.NameNotFoundException part of the callers' contract; the app's own
     *                                              preferences never raise it
     */
    public void writeAddress(String address) throws IOException, PackageManager.NameNotFoundException {
        if (!TextUtils.isEmpty(address) && !address.endsWith("/")) {
            address = address + "/";
        }
        if (!preferences.edit().putString(KEY_BASE_ADDRESS, address).commit()) {
            throw new IOException("address not stored");
        }
    }
}
