/*
 * Network state from the connectivity service: whether a connection is up and whether it is
 * Wi-Fi.
 */
package com.prirara.cube.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns null when the connectivity service is unavailable or no network is active, so each
     * caller below checks for null before reading the info.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isConnected, so an active network that is still connecting counts
     * as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // A connected mobile network, or any type other than Wi-Fi, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
