/*
 * Each helper reads the context's resources at call time and keeps no state.
 */
package com.pelrinex.weixinrecorded;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to px.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For 3 dp at density 1.5 it gives
        // 4.5+0.5 = 5, where plain truncation gives 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHightPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The status bar's height, 0 when the system doesn't say. */
    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimension up by name; an id of 0 means it isn't defined.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
