/*
 * Attaches FaceFragment1, bound to an EditText holding "abcd", and clicks its delete key: with the
 * cursor at 3 it should remove the "c" before the cursor, and with the cursor at 0 it should leave
 * the text unchanged.
 */
package com.syrevel.retailplus.im;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The emoji pages under the chat and comment inputs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceFragmentTest {

    @Test
    public void deleteKeyRemovesTheCharBeforeTheCursorOnly() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        EditText input = new EditText(activity);
        input.setText("abcd");
        input.setSelection(3);
        // The fragment gets the input it edits through its constructor.
        FaceFragment1 page = new FaceFragment1(input);
        // commitNow attaches the fragment at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(page, "face").commitNow();

        page.getView().findViewById(R.id.face_imgview_delete).performClick();
        assertEquals("abd", input.getText().toString());

        // At the start of the text there is no character before the cursor, so nothing should be
        // deleted.
        input.setSelection(0);
        page.getView().findViewById(R.id.face_imgview_delete).performClick();
        assertEquals("abd", input.getText().toString());
    }
}
