/*
 * Captures the current EZPlayer frame to a JPEG on external storage, writes bitmaps to files and
 * builds list thumbnail URLs. onCapturePicBtnClick sets the shared static isCapturePicture flag
 * and checks storage, then grabs and saves the frame on a new thread and reports the outcome by
 * toast through runOnUiThread. Every exit path, including early returns inside the worker, clears
 * the flag again, and LongRangeViewFragment reads it to refuse a second capture while one is
 * running.
 */
package com.module.retail.longrange;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrevel.rpsdk.R;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.LogUtil;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 各种公共方法
 */
public class EZUtils {

    /**
     * 是否正在截图
     */
    public static boolean isCapturePicture;

    /**
     * Writes the bitmap as a JPEG at quality 100, creating missing parent directories first. An
     * empty path returns silently. IO errors are printed, not thrown; a partly written file is
     * deleted, so the caller can check whether the file exists.
     */
    public static void saveCapturePictrue(String filePath, Bitmap bitmap) throws InnerException {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.d("EZUtils", "saveCapturePictrue file is null");
            return;
        }
        File path = new File(filePath);
        File parentFile = path.getParentFile();
        // If the parent is missing or exists as a plain file, mkdirs is tried; when the directory
        // still cannot be made, the stream open below throws FileNotFoundException, which is
        // printed, and nothing is written.
        if (parentFile != null && (!parentFile.exists() || parentFile.isFile())) {
            parentFile.mkdirs();
        }
        FileOutputStream fout = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            fout = new FileOutputStream(path);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                throw new IOException("compress failed");
            }
            // The finally block closes the stream again; a second close of an already closed
            // FileOutputStream has no effect.
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only the IOException path deletes the file; for example, compress returning false
            // throws above, so a half-written JPEG is removed.
            path.delete();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts at most one worker thread per call; the flag stays true until that thread finishes
     * saving or fails.
     */
    public static void onCapturePicBtnClick(final Activity activity, final EZPlayer mEZPlayer) {
        isCapturePicture = true;
        // The free-space threshold is 10 * 1024 * 1024 = 10485760, in whatever units
        // getSDCardRemainSize reports.
        if (SDCardUtil.isSDCardUseable() && (SDCardUtil.getSDCardRemainSize() >= 10 * 1024 * 1024)) {
            if (mEZPlayer != null && activity != null) {
                new Thread() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mEZPlayer.capturePicture();
                        if (bitmap != null) {
                            try {
                                String picturePath = Environment.getExternalStorageDirectory().getPath()
                                        + "/0_OpenSDK";
                                String strDate = System.currentTimeMillis() + "";
                                String pictureName = strDate + ".jpg";
                                // The path is <external storage>/0_OpenSDK/Captures/<current
                                // milliseconds>.jpg; saveCapturePictrue creates the Captures
                                // directory if needed.
                                String pictureFile = picturePath + "/Captures/" + pictureName;
                                if (TextUtils.isEmpty(pictureFile)) {
                                    return;
                                }
                                saveCapturePictrue(pictureFile, bitmap);
                                // saveCapturePictrue prints IO failures rather than throwing them,
                                // so the file's existence is the only success signal here.
                                if (!new File(pictureFile).exists()) {
                                    return;
                                }
                                MediaScanner mMediaScanner = new MediaScanner(activity);
                                mMediaScanner.scanFile(pictureFile, "jpg");

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, activity.getString(R.string.lookpic_save_tip)
                                                + pictureFile, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });

                            } catch (InnerException e) {
                                e.printStackTrace();
                            } finally {
                                // Recycling frees the bitmap's pixel memory once it has been
                                // written; the bitmap must not be drawn afterwards.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                                isCapturePicture = false;
                            }
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,
                                            activity.getString(R.string.picture_save_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            isCapturePicture = false;
                        }
                        super.run();
                    }
                }.start();
            } else {
                isCapturePicture = false;
            }
        } else {
            Utils.showToast(activity, activity.getString(R.string.Sdcard_storage_space_is_insufficient));
            isCapturePicture = false;
        }

    }

    /**
     * Appends to url as further query parameters, so url must already contain a '?'. mPicUrl only
     * decides whether decodekey is added: url "a?b=1" with a non-empty mPicUrl and key "k" gives
     * "a?b=1&x=200&decodekey=k", and an empty mPicUrl gives "a?b=1&x=200".
     */
    public static String getCloudListItemPicUrl(String url, String mPicUrl, String mImageKey) {
        if (!TextUtils.isEmpty(mPicUrl)) {
            return url + "&x=200&decodekey=" + mImageKey;
        } else {
            return url + "&x=200";
        }
    }
}
