/*
 * Plays a short beep and a short vibration each time playBeep is called. The ToneGenerator is
 * created on the first beep and reused after that. close releases it, and a later beep creates a
 * new one. Both methods are synchronized, so a beep and a close never touch the generator at the
 * same time.
 */
package app.core.scanner.capture.control;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates briefly when a code was read.
 */
public class BeepManager {

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // The hardware volume keys then change the music stream, the same stream the beep is
        // played on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        try {
            // Creating the generator can throw a RuntimeException on a device without audio; the
            // catch below covers that case as well as startTone failing.
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            // The tone lasts 150 ms and the call returns at once, without waiting for the tone to
            // end.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // no audio: the vibration still tells
        }
        // This runs after the audio attempt, whether or not that succeeded.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Setting the field to null lets playBeep create a fresh generator instead of using a
            // released one.
            toneGenerator = null;
        }
    }
}
