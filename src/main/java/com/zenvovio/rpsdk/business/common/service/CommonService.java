package com.zenvovio.rpsdk.business.common.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image sizes for uploads: the reduced bitmap that is sent, and the width of the original, so
 * that marked rectangles can be scaled from one to the other.
 */
public class CommonService {
    /** Longest side of an uploaded image. */
    private static final int MAX_SIDE = 1280;

    /** The image at this path reduced by a power of two until its longest side is at most MAX_SIDE; null if it can't be read. */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Width in pixels of the original image at this path (0 if it can't be read). */
    public static float getOldBitmapWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(options.outWidth, 0);
    }
}
