/*
 * Static helpers for blurring bitmaps and looking up a video thumbnail. doBlur runs a stack blur
 * in place or on a mutable copy: a horizontal pass fills three channel arrays, then a vertical
 * pass over them writes RGB back while keeping each pixel's alpha. boxBlurFilter runs five pairs
 * of integer box blurs and one fractional pass into a new ARGB_8888 bitmap. Each of those passes
 * writes its output transposed, so the next pass over the buffer blurs the other axis.
 * getVideoThumbnail asks MediaStore for the first row's video id and fetches its micro thumbnail.
 */
package com.zenvovio.widget;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

public class Blur {

    /**
     * Stack模糊算法
     * source 需要模糊的图片
     * radius 模糊半径,小于1时返回null
     * canReuseInBitmap 为true时直接在原图上处理,否则先复制一份再处理
     */
    public static Bitmap doBlur(final Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = source;
        } else {
            // The copy is mutable, which the final setPixels needs. When reusing, source itself
            // must be mutable.
            bitmap = source.copy(source.getConfig(), true);
        }
        if (radius < 1) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h]; //获取原始图片的像素
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int wh10 = radius + radius + 1;// 模板边长


        int[] aa = new int[wh];//r在各像素点的模糊结果
        int[] sap = new int[wh];//g在各像素点的模糊结果
        int[] bap = new int[wh];//b在各像素点的模糊结果
        // In the horizontal pass sar holds, per column, the clamped index of the pixel that enters
        // the window next. In the vertical pass it holds that row's offset instead. It is filled
        // on the first row or column and reused after that.
        int[] sar = new int[Math.max(w, h)];

        // lc is radius+1, so sumwh is (radius+1) squared, the sum of the triangular weights
        // 1..radius+1..1. For radius 2 that is 1+2+3+2+1 = 9. The table covers every weighted sum
        // up to 255*sumwh, so dv[sum] is the weighted channel average.
        int lc = (wh10 + 1) >> 1;
        int sumwh = lc * lc;
        int[] dv = new int[256 * sumwh];//除法查找表
        int dvsize = 256 * sumwh;
        for (int i = 0; i < dvsize; i++) {
            dv[i] = i / sumwh;
        }

        // Ring buffer of the wh10 pixels in the current window; stackpointer marks the centre
        // slot.
        int[][] stack = new int[wh10][3];//0=r,1=g,2=b
        int r1 = radius + 1;
        int rsum = 0, gsum = 0, bsum = 0, rinsum = 0, ginsum = 0, binsum = 0, routsum = 0, goutsum = 0, boutsum = 0;
        int yi = 0, yp = 0, x, y, i, p, stackpointer, stackstart, rbs;


        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Primes the window for x = 0 with columns -radius..radius clamped to 0..wm, so the
            // left edge pixel is repeated. rinsum holds the left half including the centre, and
            // routsum holds the right half.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
            }

            stackpointer = radius;

            for (x = 0; x < w; x++) {

                aa[yi] = dv[rsum];
                sap[yi] = dv[gsum];
                bap[yi] = dv[bsum];

                // Each step slides the window one pixel right. Every left-half pixel loses one
                // weight. The oldest pixel's slot is refilled with the pixel at x+radius+1,
                // clamped to wm. Every right-half pixel then gains one weight, and the new centre
                // moves from the right sum to the left sum.
                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;

                stackstart = stackpointer - radius + wh10;
                int[] sir = stack[stackstart % wh10];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                if (y == 0) {
                    sar[x] = Math.min(x + 1 + radius, wm);
                }
                p = pix[yp + sar[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;

                stackpointer = (stackpointer + 1) % wh10;
                sir = stack[(stackpointer) % wh10];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                yi++;
            }
            yp += w;
        }

        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                // yp starts radius rows above the top, and yi clamps it to row 0. The i < hm guard
                // stops yp at the last row, so positions below it repeat the bottom row.
                yi = Math.max(0, yp) + x;

                int[] sir = stack[i + radius];

                sir[0] = aa[yi];
                sir[1] = sap[yi];
                sir[2] = bap[yi];

                rbs = r1 - Math.abs(i);

                rsum += aa[yi] * rbs;
                gsum += sap[yi] * rbs;
                bsum += bap[yi] * rbs;

                if (i > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Only the RGB bits are replaced; the top byte of the original pixel is kept.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;

                stackstart = stackpointer - radius + wh10;
                int[] sir = stack[stackstart % wh10];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                if (x == 0) {
                    // Offset of row min(y+radius+1, hm), the row entering the window from below.
                    sar[y] = Math.min(y + r1, hm) * w;
                }
                p = x + sar[y];

                sir[0] = aa[p];
                sir[1] = sap[p];
                sir[2] = bap[p];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;

                stackpointer = (stackpointer + 1) % wh10;
                sir = stack[stackpointer];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Drawable boxBlurFilter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int i = 0;
        // Each pair blurs the rows of pixels into the columns of buffer, then blurs buffer's rows,
        // the original columns, back into pixels in the original layout. Five rounds at the
        // integer radius 3 are followed by one fractional pass for the remaining 0.5.
        while (i < 5) {
            blur(pixels, buffer, width, height, 3.5F);
            blur(buffer, pixels, height, width, 3.5F);
            i += 1;
        }
        blurFractional(pixels, buffer, width, height, 3.5F);
        blurFractional(buffer, pixels, height, width, 3.5F);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return new BitmapDrawable(bitmap);
    }

    /**
     * Box blur along each row, alpha included, written transposed (row j becomes column j of
     * dst). For 3.5: r=3, window 7, table of 256*7 = 1792 entries.
     */
    private static void blur(int[] src, int[] dst, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        int r = (int) radius;
        int tableSize = 2 * r + 1;
        // divide_table[sum] is sum / tableSize, the average over a window of tableSize values,
        // each at most 255.
        int[] divide_table = new int[256 * tableSize];
        int idx = 256 * tableSize;
        for (int i = 0; i < idx; i++) {
            divide_table[i] = (i / tableSize);
        }

        int srcRow = 0;
        for (int j = 0; j < height; j++) {
            int aacc = 0;
            int racc = 0;
            int gacc = 0;
            int bacc = 0;
            // Window for the first output pixel: indices -r..r clamped to the row, so the edge
            // pixel counts several times.
            for (int p = -r; p <= r; p++) {
                int inColor = src[(srcRow + clamp(p, 0, widthMinus1))];
                int ac = inColor >> 24 & 0xFF;
                int rc = (inColor & 0xFF0000) >> 16;
                int gc = (inColor & 0xFF00) >> 8;
                int bc = inColor & 0xFF;
                aacc += ac;
                racc  += rc;
                gacc += gc;
                bacc += bc;
            }
            int desStart = j;
            for (int i = 0; i < width; i++) {
                dst[desStart] = (divide_table[aacc] << 24 | divide_table[racc] << 16 | divide_table[gacc] << 8 | divide_table[bacc]);
                // After pixel i is written, the window moves right. back is the entering pixel at
                // i+r+1 and front the leaving pixel at i-r, both clamped to the row.
                idx = i + r + 1;
                if (idx > widthMinus1) {idx = widthMinus1;}
                int back = src[(srcRow + idx)];
                idx = i - r;
                if (idx < 0) {idx = 0;}
                int front = src[(srcRow + idx)];
                aacc += ((back >> 24 & 0xFF) - (front >> 24 & 0xFF));
                // The subtraction binds before the shift, so the difference of the masked fields
                // is what gets shifted. That difference is a multiple of 0x10000, so the signed
                // shift is exact even when it is negative.
                racc += ((back & 0xFF0000) - (front & 0xFF0000) >> 16);
                gacc += ((back & 0xFF00) - (front & 0xFF00) >> 8);
                bacc += ((back & 0xFF) - (front & 0xFF));
                // The dst index is i*height + j, the transposed position.
                desStart += height;
            }
            srcRow += width;
        }
    }

    private static void blurFractional(int[] src, int[] dst, int width, int height, float radius) {
        // Keeps only the fractional part. For 3.5 this gives 0.5 and f = 1/(1+2*0.5) = 0.5, so
        // each interior pixel becomes roughly centre/2 plus each neighbour/4.
        radius -= (int) radius;
        float f = 1.0F / (1.0F + 2.0F * radius);
        int srcRow = 0;
        int widthMinus1 = width - 1;
        for (int j = 0; j < height; j++) {
            // The first and last pixel of each row lack one neighbour, so they are copied
            // unchanged to their transposed positions.
            dst[j] = src[srcRow];
            int desColStart = j + height;
            int i = 1;
            while (i < widthMinus1) {
                int leftColor = src[(srcRow + i - 1)];
                int centerColor = src[(srcRow + i)];
                int rightColor = src[(srcRow + i + 1)];
                int result_b = (centerColor & 0xFF) + (int) (radius * ((rightColor & 0xFF) + (leftColor & 0xFF)));
                int result_g = (centerColor >> 8 & 0xFF) + (int) (radius * ((rightColor >> 8 & 0xFF) + (leftColor >> 8 & 0xFF)));
                int result_r = (centerColor >> 16 & 0xFF) + (int) (radius * ((rightColor >> 16 & 0xFF) + (leftColor >> 16 & 0xFF)));
                int result_a = (centerColor >> 24 & 0xFF) + (int) (radius * ((rightColor >> 24 & 0xFF) + (leftColor >> 24 & 0xFF)));
                // Example for one channel: left 100, centre 200, right 50 gives 200 +
                // (int)(0.5*150) = 275, then (int)(275*0.5) = 137.
                dst[desColStart] = (result_b = (int)(result_b * f))
                        | (result_g = (int)(result_g * f)) << 8
                        | (result_r = (int)(result_r * f)) << 16
                        | (result_a = (int)(result_a * f)) << 24;
                i += 1;
                desColStart += height;
            }
            dst[desColStart] = src[(srcRow + widthMinus1)];
            srcRow += width;
        }
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumbnail(ContentResolver contentResolver, Uri uri) {
        // Returns the MICRO_KIND thumbnail for the video _ID of uri, or null when the query
        // gives no row or no id. Only the first row is used.
        Bitmap bitmap = null;
        // Decode options passed to getThumbnail: no dithering, and ARGB_8888 as the preferred
        // config.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Cursor cursor = contentResolver.query(
                uri,
                new String[]{MediaStore.Video.Media._ID},
                null,
                null,
                null);
        // Every non-null cursor is closed, whether it has no rows, a null id or a usable id.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            if (videoId == null) {
                cursor.close();
                return bitmap;
            }
            cursor.close();
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, Long.parseLong(videoId), MediaStore.Video.Thumbnails.MICRO_KIND, options);
        } else if (cursor != null) {
            cursor.close();
        }
        return bitmap;
    }

    /**
     * Clamps value into [min, max], checking the lower bound first.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {return min;}
        if (value > max) {return max;}
        return value;
    }
}
