/*
 * Starts PictureDoodleActivity with a list of JPEG Media under "Media" and a start position, then
 * drives it with touches and clicks. After a drag on the shown picture, the done button has to
 * finish with result code 12 and send the list back under "media", with a doodle file only on the
 * picture drawn on. Deleting the shown picture drops it from the returned list, and with
 * "comefrom" set to "look" the back button leaves no result intent.
 */
package com.syrevel.module.mnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syrevel.retailplus.R;
import com.zenvovio.rpsdk.widgetvo.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Both tests write their JPEGs to the JVM temp directory, so each uses its own file names to keep
 * them apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PictureDoodleActivityTest {

    /**
     * Writes a 100 by 100 JPEG and wraps it as Media, with the file path as URL and the file name
     * as file id; returned items are later matched by these.
     */
    private static Media picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The stream is closed before the Media is built, so the file is complete when the
        // activity loads it.
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Media media = new Media();
        media.setUrl(file.getAbsolutePath());
        media.setFileId(name);
        return media;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Started as TaskAddActivity starts it after a pick: a drawn picture comes back under "media" with code 12. */
    @Test
    public void drawingAndDoneReturnsListWithDoodlePath() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        ArrayList<Media> imgs = new ArrayList<>();
        imgs.add(picture(dir, "pd_a.jpg"));
        imgs.add(picture(dir, "pd_b.jpg"));
        Intent intent = new Intent();
        // Sets the class name under the app's package and comefrom "addIssue", as for an issue's
        // pictures.
        intent.setClassName("com.syrevel.retailplus", PictureDoodleActivity.class.getName());
        intent.putExtra("comefrom", "addIssue");
        intent.putExtra("Media", imgs);
        // Position goes in through a Bundle here and as a plain extra in the other test; putExtras
        // merges both into the same extras, so index 1, the second picture, is shown.
        Bundle bundle = new Bundle();
        bundle.putInt("Position", 1);
        intent.putExtras(bundle);
        PictureDoodleActivity activity = Robolectric.buildActivity(PictureDoodleActivity.class, intent)
                .setup().visible().get();
        // Idles the main looper so posted layout or loading work has run before the doodle view's
        // size is read.
        ShadowLooper.idleMainLooper();
        FrameLayout container = activity.findViewById(R.id.picture_doodle_container);
        // The drawing view is the container's first child; it has to have a size before touch
        // points are taken from it.
        View doodle = container.getChildAt(0);
        assertTrue(doodle.getWidth() > 0);
        // One drag from a quarter to half of the view's width and height draws a single stroke.
        touch(doodle, MotionEvent.ACTION_DOWN, doodle.getWidth() / 4f, doodle.getHeight() / 4f);
        touch(doodle, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2f, doodle.getHeight() / 2f);
        touch(doodle, MotionEvent.ACTION_UP, doodle.getWidth() / 2f, doodle.getHeight() / 2f);
        activity.findViewById(R.id.picture_doodle_sure).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(12, shadow.getResultCode());
        // Unchecked cast of the Serializable extra to a Media list.
        List<Media> back = (List<Media>) shadow.getResultIntent().getSerializableExtra("media");
        assertEquals(2, back.size());
        // Picture 0 was neither shown nor drawn on, so it has no doodle path, while picture 1
        // keeps its URL and gains a non-empty doodle file.
        assertNull(back.get(0).getDoodlePath());
        assertEquals(imgs.get(1).getUrl(), back.get(1).getUrl());
        assertNotNull(back.get(1).getDoodlePath());
        assertTrue(new File(back.get(1).getDoodlePath()).length() > 0);
    }

    /** Deleting the shown picture drops it from the list sent back; "look" sends nothing back. */
    @Test
    public void deleteRemovesPictureAndLookReturnsNothing() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        ArrayList<Media> imgs = new ArrayList<>();
        imgs.add(picture(dir, "pd_c.jpg"));
        imgs.add(picture(dir, "pd_d.jpg"));
        Intent intent = new Intent();
        intent.putExtra("Media", imgs);
        // Position 0 shows pd_c, the picture the delete click then removes.
        intent.putExtra("Position", 0);
        PictureDoodleActivity activity = Robolectric.buildActivity(PictureDoodleActivity.class, intent).setup().get();
        // Back, after the delete, is the click that sends the shorter list.
        activity.findViewById(R.id.picture_doodle_delete).performClick();
        activity.findViewById(R.id.picture_doodle_back).performClick();
        List<Media> back = (List<Media>) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("media");
        assertEquals(1, back.size());
        assertEquals("pd_d.jpg", back.get(0).getFileId());

        // The same intent is reused with only comefrom changed to look.
        intent.putExtra("comefrom", "look");
        PictureDoodleActivity look = Robolectric.buildActivity(PictureDoodleActivity.class, intent).setup().get();
        look.findViewById(R.id.picture_doodle_back).performClick();
        // Expects no result intent at all, not even an empty one.
        assertNull(Shadows.shadowOf(look).getResultIntent());
    }
}
