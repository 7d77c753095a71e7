/*
 * The camera opens for preview when the surface is created, and start reuses it by unlocking it
 * and handing it to a MediaRecorder that draws into the same surface. The button toggles on
 * whether a recorder exists. stop ends the recording and release frees the recorder and then the
 * camera. Only a stop that wrote a file, with keep set, returns the result. onPause and
 * surfaceDestroyed also release, so leaving the screen mid-recording discards it.
 */
package com.pelrinex.weixinrecorded;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrevel.retailplus.R;

import java.io.File;
import java.io.IOException;

/**
 * Records a short video with the back camera: the button starts the recording, a second tap
 * stops it and the screen returns RESULT_OK with the file's path in "VideoAbsoulatePath"
 * (MAX_DURATION_MS at most). Leaving without a recording returns RESULT_CANCELED.
 */
public class RecordedActivity extends Activity implements SurfaceHolder.Callback {

    public static final String INTENT_PATH = "VideoAbsoulatePath";
    /**
     * Passed to setMaxDuration; when it is reached, the info listener stops and returns the file
     * as a second tap would.
     */
    static final int MAX_DURATION_MS = 10_000;

    private SurfaceHolder holder;
    private Camera camera;
    private MediaRecorder recorder;
    private File output;
    private TextView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded);
        SurfaceView surface = findViewById(R.id.recorded_surface);
        holder = surface.getHolder();
        holder.addCallback(this);
        button = findViewById(R.id.recorded_button);
        button.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop(true);
            }
        });
    }

    private void start() {
        // getExternalFilesDir can return null when shared storage isn't available, and the
        // internal files folder is used then.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        // The timestamp gives each attempt its own file name.
        output = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // This is usually the preview camera from surfaceCreated, opened here only if that
            // failed or was released.
            if (camera == null) {
                camera = Camera.open();
            }
            // MediaRecorder can use the camera only after it is unlocked; release locks it again
            // before freeing it.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // The setters follow the order MediaRecorder requires: sources, then profile, then
            // output file and limits, then preview, prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.setMaxDuration(MAX_DURATION_MS);
            // The 90-degree hint makes players rotate the file like the portrait preview set in
            // surfaceCreated.
            recorder.setOrientationHint(90);
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stop(true);
                }
            });
            recorder.prepare();
            recorder.start();
            button.setText(R.string.recorded_stop);
        } catch (IOException | RuntimeException e) {
            // Any setup failure frees both recorder and camera, so the next tap opens a fresh
            // camera.
            release();
            Toast.makeText(this, R.string.recorded_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void stop(boolean keep) {
        boolean recorded = false;
        if (recorder != null) {
            try {
                recorder.stop();
                recorded = true;
            } catch (RuntimeException e) {
                // stopped before any frame was written: no file
            }
        }
        release();
        // keep is false from onPause, so backgrounding frees the devices without finishing.
        // output.exists() also requires that a file was written.
        if (keep && recorded && output != null && output.exists()) {
            setResult(RESULT_OK, new Intent().putExtra(INTENT_PATH, output.getAbsolutePath()));
            finish();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from MediaRecorder before releasing it.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing false frees the camera without setting a result or finishing.
        stop(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Preview starts as soon as the surface exists, turned 90 degrees for portrait. On
            // failure camera stays null and start tries to open it again.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Recorder and camera are released along with the surface, and surfaceCreated opens the
        // camera again when the surface returns.
        release();
    }
}
