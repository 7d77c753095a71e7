/*
 * Keeps one static snapshot and one flag shared by all calls. snapShotWithoutStatusBar frees any
 * earlier snapshot, draws the window's decor view into a bitmap and crops off the rows above the
 * visible frame. blur shrinks that snapshot to a fifth and box-averages each pixel, and recycle
 * frees the snapshot and clears the flag. A snapshot must be taken before blur; blur leaves it in
 * place, so it can be blurred again until recycle or the next snapshot.
 */
package com.syrevel.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The blurred backdrop of the dashboard: snapShotWithoutStatusBar keeps a picture of the screen
 * the user leaves (without the status bar); blur turns that picture into a blurred bitmap for the
 * next screen's background. isBlurFlag tells whether a blurred picture was made.
 */
public class BlurBuilder {
    private static final float SCALE = 0.2f;
    private static final int RADIUS = 4;
    private static Bitmap sSnapShot;
    private static boolean sBlurFlag;

    public static void snapShotWithoutStatusBar(Activity activity) {
        // Freeing comes first, so a call that returns early below leaves no snapshot rather than a
        // stale one.
        recycle();
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // Clamped so the crop keeps at least one row: with a 1920-pixel decor and frame.top 72,
        // the snapshot is 1848 rows tall.
        int top = Math.max(0, Math.min(frame.top, decor.getHeight() - 1));
        Bitmap full = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        sSnapShot = Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
    }

    /** The kept picture, blurred; null (and no blur flag) when there is none. */
    public static Bitmap blur(View view) {
        Bitmap source = sSnapShot;
        if (source == null || source.isRecycled()) {
            sBlurFlag = false;
            return null;
        }
        // Shrinking first cuts the work: 1080x1848 becomes 216x370 (369.6 rounds to 370); max(1,
        // ...) keeps a tiny source from giving a zero size.
        int width = Math.max(1, Math.round(source.getWidth() * SCALE));
        int height = Math.max(1, Math.round(source.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        small.getPixels(in, 0, width, 0, 0, width, height);
        // Each output pixel is the mean of up to 9x9 neighbours; near the edges only the
        // neighbours inside the image count, so n is 25 at a corner of an image at least 5 pixels
        // wide and high.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int p = in[yy * width + xx];
                        a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                        n++;
                    }
                }
                // Integer division truncates each channel mean; n is at least 1 because the pixel
                // itself is always counted.
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(out, 0, width, 0, 0, width, height);
        sBlurFlag = true;
        return blurred;
    }

    public static boolean isBlurFlag() {
        return sBlurFlag;
    }

    /** Drops the kept picture. */
    public static void recycle() {
        if (sSnapShot != null && !sSnapShot.isRecycled()) {
            sSnapShot.recycle();
        }
        sSnapShot = null;
        sBlurFlag = false;
    }
}
