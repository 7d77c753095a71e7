// Stand-in for the VCamera SDK's log helper (com.yixia.camera, not served): hands on to android.util.Log.
package com.yixia.camera.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String msg) {
        android.util.Log.e("VCamera", msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
