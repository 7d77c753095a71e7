package app.core.scanner.capture.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan, so the camera doesn't run on; the
 * count restarts on each scan (onActivity) and stops while the screen is paused.
 */
public class InactivityTimer {

    static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        this.finish = activity::finish;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finish);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
