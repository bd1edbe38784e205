package com.zenreren.iotdevice2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the active network.
 */
public class NetworkStateUtil {

    /** No connected network. */
    public static final int NETWORK_NONE = 0;
    /** Connected through WiFi. */
    public static final int NETWORK_WIFI = 1;
    /** Connected through mobile data. */
    public static final int NETWORK_MOBILE = 2;
    /** Connected through another kind of network, e.g. Ethernet. */
    public static final int NETWORK_OTHER = 3;

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * True when an active network is connected.
     */
    public static boolean HasNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 none, 1 WiFi, 2 mobile data, 3 other.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }
}
