// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// The SDK entry: keeps the app key and access token and makes players. No native library loads.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static boolean p2pEnabled;

    private final Application application;
    private final String appKey;
    private String accessToken;

    private EZOpenSDK(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    public static synchronized boolean initLib(Application application, String appKey) {
        instance = new EZOpenSDK(application, appKey);
        return true;
    }

    /** Null until initLib has run. */
    public static synchronized EZOpenSDK getInstance() {
        return instance;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial + "/" + cameraNo);
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(url);
    }
}
