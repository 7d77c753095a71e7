/*
 * Places the check-list picture-grid adapter, holding an empty list, inside a RecyclerView that
 * has been measured and laid out. It taps the image view of the first row and counts how many
 * times the adapter's callback runs. Two taps at the same clock time count once. After the
 * Robolectric system clock moves on by 1001 ms, a third tap counts again.
 */
package com.zenvovio.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.retail.adapter.CheckListGridImageAdapter;
import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

/**
 * @SingleClick through the woven click of the check-list picture grid's add cell: a second tap
 * within the interval is dropped, a tap after it goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleClickAspectTest {

    @Test
    public void fastRepeatTapIsDroppedAndLaterTapPasses() {
        final int[] adds = {0};
        // The callback only increments adds[0], so the count equals the number of taps that got
        // through.
        CheckListGridImageAdapter adapter = new CheckListGridImageAdapter(RuntimeEnvironment.getApplication(), () -> adds[0]++);
        adapter.setList(new ArrayList<>());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Without measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        View addCell = list.getChildAt(0).findViewById(R.id.iv_select_image);

        addCell.performClick();
        addCell.performClick();
        assertEquals(1, adds[0]);

        // The second tap came with no time passing and was dropped. Once the clock is 1001 ms
        // later, the next tap must be counted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        addCell.performClick();
        assertEquals(2, adds[0]);
    }
}
