/*
 * Each getInstance call builds a new helper. Every query asks ConnectivityManager for the active
 * network and nothing is cached, so each answer reflects the moment of the call.
 */
package com.syrevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and on Wi-Fi.
 */
public class NetworkHelper {
    private final Context context;

    private NetworkHelper(Context context) {
        // Keeps the application context when there is one, so that the helper does not hold on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NetworkHelper getInstance(Context context) {
        return new NetworkHelper(context);
    }

    private NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = activeInfo();
        // Wi-Fi counts only when it is also connected; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
