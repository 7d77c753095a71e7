/*
 * Runs the doodle editor end to end: a stub caller calls LorvilixActivity.start, the intent it
 * launches builds the editor, a diagonal drag adds one shape, and tapping the confirm view has to
 * finish the editor with RESULT_OK. The result intent is then checked for the source path, the
 * WhichImage value passed in, a non-empty output file under LorvilixPath and the one shape under
 * Shapes.
 */
package com.lorvilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The doodle editor as the check-list question editor opens it after a photo is taken
 * (LorvilixActivity.start with "-1", a new image): a shape drawn on the photo and saved comes back
 * to the caller as a doodled file beside the source, with the shapes to edit later.
 */
@RunWith(RobolectricTestRunner.class)
public class LorvilixActivityTest {

    /**
     * Sends one MotionEvent through dispatchTouchEvent, so the view's own touch routing runs; down
     * time and event time are both now, and the event is recycled afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aShapeDrawnOnThePhotoIsSavedAndReturnedToTheCaller() throws Exception {
        // A blank 300 by 300 PNG written to the cache directory is the photo drawn on.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LorvilixActivity.start(caller, 77, photo.getPath(), "-1", null);
        // start should launch the editor for a result and keep the caller's request code 77.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(77, started.requestCode);

        // The editor is built from the exact intent start produced, so its extras are the ones
        // under test.
        LorvilixActivity editor = Robolectric.buildActivity(LorvilixActivity.class, started.intent).setup().visible().get();
        LorvilixView view = editor.findViewById(R.id.doodle_container);
        // The view is measured and laid out at 400 by 400 by hand so that the drag coordinates
        // fall inside it.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // Ten moves of 10 px on each axis take the pointer from (100,100) to (200,200).
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 100 + 10 * i, 100 + 10 * i);
        }
        touch(view, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(1, view.getShapes().size());

        editor.findViewById(R.id.iv_doodle_sure).performClick();
        // Saving may finish on a later main-looper turn, so the test sleeps 30 ms and idles the
        // looper up to 100 times, about 3 seconds in all, until the editor is finishing.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(editor.isFinishing());
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(photo.getPath(), result.getStringExtra("SourcePath"));
        assertEquals("-1", result.getStringExtra("WhichImage"));
        assertTrue(new File(result.getStringExtra("LorvilixPath")).length() > 0);
        ArrayList<?> shapes = result.getParcelableArrayListExtra("Shapes");
        assertEquals(1, shapes.size());
    }
}
