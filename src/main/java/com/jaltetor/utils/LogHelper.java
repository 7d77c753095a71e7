/*
 * Wraps android.util.Log at four levels and writes only while enableDefaultLog is true. Otherwise
 * each call skips logging and returns -1.
 */
package com.jaltetor.utils;

import android.util.Log;

public class LogHelper {

    // Enable default Log for debug,  default value is {@code FALSE};
    public static boolean enableDefaultLog = false;

    /**
     * Returned when logging is off. When it is on, the Android Log return value is passed through
     * instead.
     */
    private static final int RETURN_NOLOG = -1;

    public static int i(String tag, String msg) {
        int i;
        // A null message is logged as an empty string rather than passed to Log.
        if (msg == null) {
            msg = "";
        }
        if (enableDefaultLog) {
            i = Log.i(tag, msg);
        } else {
            i = RETURN_NOLOG;
        }
        return i;
    }

    public static int d(String tag, String msg) {
        int i;
        if (msg == null) {
            msg = "";
        }
        if (enableDefaultLog) {
            i = Log.d(tag, msg);
        } else {
            i = RETURN_NOLOG;
        }
        return i;
    }

    public static int e(String tag, String msg) {
        int i;
        if (msg == null) {
            msg = "";
        }
        if (enableDefaultLog) {
            i = Log.e(tag, msg);
        } else { 
            i = RETURN_NOLOG;
        }
        return i;
    }

    public static int w(String tag, String msg) {
        int i;
        if (msg == null) {
            msg = "";
        }
        if (enableDefaultLog) {
            i = Log.w(tag, msg);
        } else {
            i = RETURN_NOLOG;
        }
        return i;
    }
}
