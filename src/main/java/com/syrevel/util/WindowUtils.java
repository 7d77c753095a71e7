/*
 * Returns the width and height in pixels from the system's display metrics, not from any
 * activity's window.
 */
package com.syrevel.util;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public class WindowUtils {
    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
