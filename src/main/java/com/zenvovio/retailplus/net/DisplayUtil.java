/*
 * Converts between dip and pixels and reads screen and status bar sizes, each call reading the
 * given context's current display metrics.
 */
package com.zenvovio.retailplus.net;

import android.content.Context;

/**
 * Screen sizes and dip/px conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dip at density 2.75 gives 27.5 +
        // 0.5, cast to 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, so the height returned is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
