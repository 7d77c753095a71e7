/*
 * Opens the bottom-sheet picker through BottomSheetDialogUtils.show on an activity set to
 * AppTheme, finds it as the latest dialog and taps rows of its RecyclerView. With an item
 * callback, a tap reports the row position, closes the sheet and runs the dismiss callback; with a
 * null callback the sheet stays open.
 */
package com.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom-sheet list picker that the check-list screens (and others) ask their choices with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BottomSheetDialogUtilsTest {

    /**
     * Three choices, so the list should hold three rows, with row 1 in the middle.
     */
    private static final List<String> CHOICES = Arrays.asList("Mark them as passed", "Mark them as N/A", "Cancel");

    /**
     * A RecyclerView creates no row children until it is laid out, so this forces a 1080 by 1920
     * layout before getChildAt is used.
     */
    private static RecyclerView rows(Dialog dialog) {
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void tappedRowIsReportedAndClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before show so the dialog inflates under AppTheme.
        activity.setTheme(R.style.AppTheme);
        List<Integer> picked = new ArrayList<>();
        // A one-element array lets the lambda set the flag.
        boolean[] dismissed = {false};
        BottomSheetDialogUtils.show(activity, "There are blank items", CHOICES,
                (view, position) -> picked.add(position), () -> dismissed[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("There are blank items",
                ((TextView) dialog.findViewById(com.syrevel.rpsdk.R.id.tv_title)).getText().toString());
        RecyclerView list = rows(dialog);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Mark them as N/A", ((TextView) list.getChildAt(1).findViewById(R.id.tv_sheet_item)).getText().toString());

        list.getChildAt(1).performClick();
        // Idles the main looper so any work the click posts runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(1), picked);
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }

    @Test
    public void withoutCallbackATapKeepsTheSheetOpen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        // The four-argument form, with a null item callback and no dismiss callback.
        BottomSheetDialogUtils.show(activity, "Title", CHOICES, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        rows(dialog).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }
}
