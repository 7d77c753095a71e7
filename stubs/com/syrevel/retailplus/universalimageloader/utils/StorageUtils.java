// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
package com.syrevel.retailplus.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }
}
