// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// Told, on the main thread, how many bytes of an image have come (current of total).
package com.syrevel.retailplus.universalimageloader.core.assist;

import android.view.View;

public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
