package com.syrevel.retailplus.task;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video of a task full screen: the "mp4Url" extra, a web address or a local path. It
 * starts at once and closes when the video ends.
 */
public class FFmpegVideoPlayeActivity extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String url = getIntent().getStringExtra("mp4Url");
        if (url == null || url.length() == 0) {
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url));
        mVideoView.setOnCompletionListener(mp -> finish());
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
