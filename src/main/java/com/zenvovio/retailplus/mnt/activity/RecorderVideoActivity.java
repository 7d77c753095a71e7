/*
 * Starts the camera app's video capture with a time limit, copies the returned video into the
 * app's external files folder, and hands back that file's path.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zenvovio.retailplus.net.ConstantNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a video with the device's camera app, at most ConstantNet.getTextVideoTimes() seconds,
 * and returns the file's absolute path as "VideoAbsoulatePath" with RESULT_OK.
 */
public class RecorderVideoActivity extends Activity {

    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, so a recreated screen does not start a second
        // recording.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, ConstantNet.getTextVideoTimes());
            // The value 1 is the high setting of EXTRA_VIDEO_QUALITY.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // If no app can capture video, the screen closes at once and the caller gets
            // RESULT_CANCELED.
            if (intent.resolveActivity(getPackageManager()) == null) {
                finish();
                return;
            }
            startActivityForResult(intent, REQUEST_RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The camera app hands back a content uri; the video is copied to a file of the app.
            File file = new File(getExternalFilesDir(null), "video_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                setResult(RESULT_OK, new Intent().putExtra("VideoAbsoulatePath", file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy removes the partial file and reports a cancel, so the caller never
                // gets a path to a broken video.
                file.delete();
                setResult(RESULT_CANCELED);
                Toast.makeText(this, com.syrevel.retailplus.R.string.save_failed, Toast.LENGTH_LONG).show();
            }
        }
        // The screen closes in every case; a cancelled or empty capture leaves the default
        // RESULT_CANCELED.
        finish();
    }
}
