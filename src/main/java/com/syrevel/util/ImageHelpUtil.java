package com.syrevel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads, turns and stores pictures. Pictures are saved as JPEG under the external storage, named
 * by a new GUID; the save methods return the file's absolute path, or null when it fails.
 */
public class ImageHelpUtil {
    /** Folder of the saved originals (the viewers' "save picture"). */
    private static final String SAVE_DIR = "/DCIM/Camera/syrevel";

    /** The picture at path, sampled down to about width x height. */
    public static Bitmap readBitmapAutoSize(String path, int width, int height) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = 1;
            if (opts.outWidth > 0 && opts.outHeight > 0 && width > 0 && height > 0) {
                float scale = Math.min((float) opts.outWidth / width, (float) opts.outHeight / height);
                opts.inSampleSize = Math.max(1, (int) scale);
            }
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The rotation (0, 90, 180, 270) recorded in the picture's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** bitmap turned by angle degrees. */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The folder dir under the external storage, created if missing. */
    public static String getPath(String dir) {
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** Whether the picture of url (by its file name) was already saved to the picture folder. */
    public static boolean isFileExists(String url) {
        if (url == null) {
            return false;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(Environment.getExternalStorageDirectory() + SAVE_DIR, name).exists();
    }

    /** Saves into dir (under the external storage) and adds the picture to the gallery. */
    public static String saveByGUID(Bitmap bitmap, Context context, String dir) {
        String path = write(bitmap, dir, 100);
        if (path != null && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        }
        return path;
    }

    /** Saves into the app's picture cache. */
    public static String saveByGUID(Bitmap bitmap, Context context) {
        return write(bitmap, "/RetailPlus/Camera/cache", 100);
    }

    /** Saves a smaller (quality 50) copy for upload into the app's picture cache. */
    public static String saveByGUID5(Bitmap bitmap, Context context) {
        return write(bitmap, "/RetailPlus/Camera/cache", 50);
    }

    /** Saves into the app's picture cache. */
    public static String save(Bitmap bitmap, Context context) {
        return write(bitmap, "/RetailPlus/Camera/cache", 100);
    }

    /** Saves into the app's picture cache. */
    public String save1(Bitmap bitmap, Context context) {
        return write(bitmap, "/RetailPlus/Camera/cache", 100);
    }

    private static String write(Bitmap bitmap, String dir, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getPath(dir), new GuidCreatorUtil().toString() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
