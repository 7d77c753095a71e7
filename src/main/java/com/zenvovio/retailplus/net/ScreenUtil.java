package com.zenvovio.retailplus.net;

import android.content.Context;

/**
 * dip to px with the density taken once from the screen by initScreen.
 */
public class ScreenUtil {
    private static float density = 1f;

    public static void initScreen(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }
}
