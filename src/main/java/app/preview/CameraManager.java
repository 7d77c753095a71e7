/*
 * Owns a single Camera object, which is opened by openDriver and released by closeDriver.
 * openDriver assigns the field only after the preview has started, so isOpen stays false after a
 * failed open. requestPreviewFrame installs a one-shot callback through the shared
 * PreviewFrameHandler, so one call yields at most one frame. All methods synchronize on this
 * object.
 */
package app.preview;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on a SurfaceHolder, runs its preview, and hands single preview frames to a
 * Handler (through PreviewFrameHandler) for decoding.
 */
public class CameraManager implements ResolutionProvider {

    private final Application application;
    private final PreviewFrameHandler previewFrameHandler;
    private Camera camera;
    /**
     * Taken from the camera parameters at open time; closeDriver does not clear it.
     */
    private Point resolution;

    public CameraManager(Application application) {
        this.application = application;
        this.previewFrameHandler = new PreviewFrameHandler(this);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open returns null when the device has no back-facing camera; the next test turns
        // that case into an IOException.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
            Camera.Parameters parameters = theCamera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // Records the preview size as x = width and y = height. It stays null when the camera
            // reports no preview size.
            resolution = size == null ? null : new Point(size.width, size.height);
            // Rotates only what is shown on the surface. The preview frames handed to the decoder
            // keep the camera's own orientation.
            theCamera.setDisplayOrientation(90);
            theCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releasing before rethrowing frees the camera; it would otherwise stay locked,
            // because it was never stored in the field.
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            // Clears any one-shot callback that is still waiting, so no frame is delivered after
            // the release.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** Sends the next preview frame to handler as message what (see PreviewFrameHandler). */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // When the camera is closed, the call does nothing, and the requester never gets a frame.
        if (camera != null) {
            // The handler and message code are stored in the one shared PreviewFrameHandler, so
            // each request replaces the previous target.
            previewFrameHandler.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewFrameHandler);
        }
    }

    @Override
    public synchronized Point getResolution() {
        return resolution;
    }
}
