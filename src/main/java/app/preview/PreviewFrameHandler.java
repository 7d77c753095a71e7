/*
 * Acts as a camera preview callback that passes one frame at a time to an Android Handler. The
 * frame's bytes go out as the message object, and the resolution from ResolutionProvider goes out
 * as arg1 (width) and arg2 (height). After each frame is sent, the handler is cleared, so
 * setHandler must be called again before every frame the receiver wants.
 */
package app.preview;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PreviewFrameHandler implements Camera.PreviewCallback {
    public static final String TAG = PreviewFrameHandler.class.getSimpleName();

    public final ResolutionProvider resolutionProvider;
    public Handler handler;
    /**
     * The message code the receiving Handler uses to recognise preview frames.
     */
    public int messageWhat;

    public PreviewFrameHandler(ResolutionProvider resolutionProvider) {
        this.resolutionProvider = resolutionProvider;
    }

    public void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = resolutionProvider.getResolution();
        // Reads the field once into a local, so the null check and the send both use the same
        // reference.
        Handler thePreviewHandler = this.handler;
        if (cameraResolution != null && thePreviewHandler != null) {
            Message message = thePreviewHandler.obtainMessage(messageWhat, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // one-shot: the handler receives a single frame per registration
            this.handler = null;
        } else {
            // A frame that arrives before setHandler, or while the resolution is still unknown, is
            // dropped and only logged.
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }
}
