package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP access of the login library: query building for Login.ashx and JSON GETs.
 */
public class LoginNetUtil {

    public LoginNetUtil() {
    }

    /**
     * Builds the Login.ashx query: "?method=" + action, then "&amp;params=" + the URL-encoded params
     * joined with "|" (a null param is sent empty); no params part when params is null.
     */
    public String changeParams(String actionName, String[] params) {
        StringBuilder query = new StringBuilder("?method=").append(actionName);
        if (params != null) {
            query.append("&params=");
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    query.append('|');
                }
                query.append(StringUtil.encode(params[i]));
            }
        }
        return query.toString();
    }

    /**
     * Builds a plain query "?k=v&amp;k2=v2" with URL-encoded values.
     */
    public String changeParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? '?' : '&')
                    .append(entry.getKey()).append('=').append(StringUtil.encode(entry.getValue()));
        }
        return query.toString();
    }

    /**
     * GETs the URL and parses the body as a JSON object.
     *
     * @return the object, or null when the request failed, the status was not 200 or the body is no
     * JSON object
     * @throws SocketTimeoutException when connecting or reading timed out
     */
    public JSONObject get(String url, int timeoutMs) throws SocketTimeoutException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (IOException e) {
            LogUtil.e("LoginNetUtil", "GET failed: " + e);
        } catch (JSONException e) {
            LogUtil.e("LoginNetUtil", "not a JSON object: " + e);
        } catch (IllegalArgumentException e) {
            LogUtil.e("LoginNetUtil", "bad URL: " + url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Returns the active network: 0 none, 1 Wi-Fi, 2 other (mobile, Ethernet, ...).
     */
    public int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
