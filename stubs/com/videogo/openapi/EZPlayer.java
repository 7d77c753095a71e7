// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// A player of one camera's live view or recordings. Without the camera service every play
// request ends in the SDK's failure message to the handler (103 for live view, 206 for
// playback) with an ErrorInfo saying so; no frame comes, so capturePicture gives null.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;

import java.util.Calendar;

public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;
    private static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    private static final int ERROR_NO_SERVICE = 400001;

    private final String source;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean released;

    EZPlayer(String source) {
        this.source = source;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    private boolean fail(int what) {
        if (handler == null || released) return false;
        ErrorInfo info = new ErrorInfo(ERROR_NO_SERVICE, "stand-in",
                "The camera service is not available: " + source, "No EZVIZ service in this build");
        handler.obtainMessage(what, info).sendToTarget();
        return false;
    }

    public boolean startRealPlay() {
        return fail(MSG_REALPLAY_PLAY_FAIL);
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        return fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean pausePlayback() {
        return true;
    }

    public boolean resumePlayback() {
        return fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean seekPlayback(Calendar time) {
        return fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean openSound() {
        return true;
    }

    /** The time of the frame shown; null, as none is shown. */
    public Calendar getOSDTime() {
        return null;
    }

    /** The frame shown; null, as none is shown. */
    public Bitmap capturePicture() {
        return null;
    }

    public void release() {
        released = true;
        handler = null;
        surfaceHolder = null;
    }
}
