/*
 * Decodes camera preview frames one at a time until a code is found. The constructor starts a
 * worker thread and asks the camera for the first frame, which arrives on that thread as a DECODE
 * message. Each decode posts either DECODED or DECODE_FAILED back to this handler on the main
 * thread. A failure asks for the next frame, so only one frame is ever pending. The first success
 * clears the running flag and hands the result to the activity, and the scan then stops. quit ends
 * the worker thread and discards replies that have not yet been handled.
 */
package app.core.scanner.capture.control;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenvofen.plugins.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import app.preview.CameraManager;

/**
 * Runs the scan of CaptureActivity: asks the camera for a preview frame, decodes it with zxing on
 * a worker thread (within the activity's framing rect), and on success hands the result to
 * activity.handleDecode on the main thread;
 * otherwise asks for the next frame. The mode is a set
 * of flags: 256 one-dimensional bar codes, 512 QR codes (768 both).
 */
public class CaptureHandler extends Handler {

    /**
     * The two flags can be ORed together: 256 | 512 = 768 asks hints for both the bar code set and
     * QR_CODE.
     */
    public static final int MODE_BARCODE = 256;
    public static final int MODE_QRCODE = 512;

    /**
     * DECODE is handled by decodeHandler on the worker thread; DECODED and DECODE_FAILED are
     * handled by this handler on the main thread.
     */
    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Read and written only on the main thread. Once it is false, every later reply is dropped and
     * no new frame is requested.
     */
    private boolean running = true;

    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int mode) {
        // Tying this handler to the main looper makes handleMessage, and therefore
        // activity.handleDecode, run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The hints are set once here. decodeWithState reuses them for every frame instead of
        // setting them again.
        reader.setHints(hints(mode));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // The worker thread's handler. decode treats arg1 as the frame width and arg2 as the frame
        // height.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Only the first frame is requested here; every later request comes from a DECODE_FAILED
        // reply.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    static Map<DecodeHintType, Object> hints(int mode) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // The mode is tested bit by bit. For example, mode 512 skips this block and the set holds
        // only QR_CODE.
        if ((mode & MODE_BARCODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((mode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Text inside a code is read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The framing rect is read again for each frame, so any change to it applies from the next
        // frame on.
        Rect rect = activity.getFramingRect();
        try {
            // The frame is cropped only when the rect lies wholly inside it. For example, a rect
            // ending at right 1300 on a 1280-wide frame fails the test, and the whole frame is
            // decoded instead.
            PlanarYUVLuminanceSource source = rect != null
                    && rect.left >= 0 && rect.top >= 0 && rect.right <= width && rect.bottom <= height
                    ? new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false)
                    : new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // A ReaderException means no code was found in this frame. An IllegalArgumentException
            // from the luminance source is treated the same way, as a failed frame.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing found in this frame
        } finally {
            // Runs on success and on failure alike, so no reader state carries over to the next
            // frame.
            reader.reset();
        }
        if (result != null) {
            // The Result travels as msg.obj to handleMessage on the main thread.
            obtainMessage(DECODED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODED) {
            // The flag is cleared before the activity is told, so a second DECODED already in the
            // queue is ignored and no further frame is requested.
            running = false;
            activity.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == DECODE_FAILED) {
            // Passes decodeHandler again, so the next frame reaches the worker thread and the loop
            // continues.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quit() {
        // A frame that is still being decoded may post a reply after the removals below; this flag
        // drops that reply in handleMessage.
        running = false;
        // Stops the worker looper. Any DECODE message still queued for it is not handled.
        decodeThread.quit();
        removeMessages(DECODED);
        removeMessages(DECODE_FAILED);
    }
}
