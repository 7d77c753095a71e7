// Stand-in for the VCamera video recorder SDK (com.yixia.camera, native, not served): a plain
// stand-in that keeps the settings the app gives it and makes the cache folder.
package com.yixia.camera;

import android.content.Context;

import java.io.File;

public final class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;

    private VCamera() {
    }

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void initialize(Context context) {
        if (videoCachePath != null) {
            new File(videoCachePath).mkdirs();
        }
    }
}
