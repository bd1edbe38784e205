package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.content.Intent;

import com.zenreren.cpbase.authentication.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the "authorize another app" flow: the check of the caller's code and the result data
 * handed back to the caller.
 */
public class AuthorityUtil {

    /** Oldest authorization protocol version of a calling app that is still served. */
    private static final int MIN_CALLER_VERSION = 1;
    private static final String CANCEL_CODE = "110001";

    private static AuthorityUtil instance;

    private final Context context;

    private AuthorityUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the single instance.
     */
    public static synchronized AuthorityUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AuthorityUtil(context);
        }
        return instance;
    }

    /**
     * Checks the caller's code: the authorization protocol version the calling app was built with,
     * a whole number that must not be older than the oldest version served.
     */
    public boolean checkCode(String code) {
        if (code == null) {
            return false;
        }
        try {
            return Integer.parseInt(code.trim()) >= MIN_CALLER_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the result Intent with the extras "errorCode" and "data".
     */
    public Intent generateIntent(String errorCode, String data) {
        Intent intent = new Intent();
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * Returns the JSON text {"errorCode":"110001","data":"&lt;cancel message&gt;"} given to the caller
     * when the user cancels.
     */
    public String generateCancelInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("errorCode", CANCEL_CODE);
            info.put("data", context.getString(R.string.authority_cancel));
        } catch (JSONException e) {
            LogUtil.e("AuthorityUtil", e);
        }
        return info.toString();
    }
}
