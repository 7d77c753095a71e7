/*
 * Draws a cross on a standalone LorvilixView by feeding touch events to its handler, then checks
 * that stepBack removes the one shape and stepForward puts it back.
 */
package com.lorvilix;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drawing on a photo in the doodle editor, with undo and redo. */
@RunWith(RobolectricTestRunner.class)
public class LorvilixViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Calls onTouchEvent directly rather than dispatchTouchEvent, so only the view's own
        // handler runs.
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDraggedCrossCanBeUndoneAndRedone() {
        LorvilixView view = new LorvilixView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The bitmap matches the 400 by 400 layout, and CROSS is chosen before the drag so the
        // recorded shape is a cross.
        view.setBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.setCurrentShape(ShapeEnum.CROSS);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 100 + 10 * i, 100 + 10 * i);
        }
        touch(view, MotionEvent.ACTION_UP, 200, 200);

        assertEquals(1, view.getShapes().size());
        assertEquals(ShapeEnum.CROSS, view.getShapes().get(0).getShapeEnum());
        // Undo should empty the list, and redo should restore the same single shape.
        view.stepBack();
        assertEquals(0, view.getShapes().size());
        view.stepForward();
        assertEquals(1, view.getShapes().size());
    }
}
