/*
 * Runs KpiSettingListDialog in both modes inside a Robolectric FragmentActivity: newInstance()
 * with a list of positions, and newInstance(0) with a single row. Each test shows the dialog, lays
 * out its RecyclerView so that row holders exist, taps rows, and records each callback report in
 * picked. With several choices, each tap reports the picked names comma-joined in tap order, and
 * an empty choice reports the "all store type" text. With one choice, the tap reports the value
 * and its row, and the dialog closes.
 */
package com.syrevel.retailplus.kpidataentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pick list the KPI, task and dashboard filters open: several rows, or one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KpiSettingListDialogTest {

    /**
     * Holds one entry per callback, in order. JUnit builds a new test object for each test, so the
     * lists never mix.
     */
    private final List<String> picked = new ArrayList<>();

    /**
     * Idling the main looper runs the pending show transaction, so getDialog() is set. A
     * RecyclerView binds view holders only after measure and layout, and without them
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView rows(KpiSettingListDialog dialog) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.getDialog().findViewById(com.syrevel.retailplus.R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    /**
     * The looper is idled after each click so the callback runs before the next tap is made.
     */
    private static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void severalTypesAreNamedInTheOrderTheyWerePickedAndNoneMeansAll() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        KpiSettingListDialog dialog = KpiSettingListDialog.newInstance();
        List<String> positions = new ArrayList<>();
        dialog.show(activity.getSupportFragmentManager(), Arrays.asList("Outlet", "Mall", "Street"), positions,
                (names, selectPositions) -> picked.add(names));
        RecyclerView list = rows(dialog);

        // Trace: tap 2 gives "Street", tap 0 gives "Street,Outlet", tapping 2 again drops Street
        // to give "Outlet", and tapping 0 again leaves nothing, which reports the all-types text.
        tap(list, 2);
        tap(list, 0);
        tap(list, 2);
        tap(list, 0);

        assertEquals(Arrays.asList("Street", "Street,Outlet", "Outlet",
                activity.getString(com.syrevel.retailplus.R.string.kpi_all_store_type)), picked);
        // Once every pick is undone, the positions list handed to show is expected to be empty.
        assertEquals(0, positions.size());
    }

    @Test
    public void oneTypeIsReportedWithItsRowAndClosesTheList() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        KpiSettingListDialog dialog = KpiSettingListDialog.newInstance(0);
        dialog.show(activity.getSupportFragmentManager(), Arrays.asList("Outlet", "Mall"), 0,
                (value, position) -> picked.add(value + "@" + position));
        RecyclerView list = rows(dialog);

        tap(list, 1);

        assertEquals(Arrays.asList("Mall@1"), picked);
        // One tap is enough to close the single-choice dialog: it is no longer added to the
        // fragment manager.
        assertFalse(dialog.isAdded());
    }
}
