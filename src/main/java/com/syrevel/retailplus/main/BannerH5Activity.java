package com.syrevel.retailplus.main;

import android.content.Context;

/**
 * The page a home banner links to, shown as an H5 page.
 */
public class BannerH5Activity extends YiZhiH5Activity {

    public static void startWithUrl(Context context, String url, String title) {
        start(context, BannerH5Activity.class, url, title);
    }
}
