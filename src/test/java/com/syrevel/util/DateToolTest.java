package com.syrevel.util;

import static org.junit.Assert.assertEquals;

import com.syrevel.rpsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The weekday shown beside a date (new issue task, calendar event, task detail) is that date's own. */
@RunWith(RobolectricTestRunner.class)
public class DateToolTest {

    /** On a phone set to Japan's time (GMT+9, east of the app's GMT+8), 17 December 2026 still reads Thursday. */
    @Test
    public void aDateReadsItsOwnWeekdayOnAPhoneEastOfGmt8() {
        TimeZone kept = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            String thursday = RuntimeEnvironment.getApplication().getString(R.string.log_thursday);
            assertEquals(thursday, DateTool.getDayOfWeek("2026/12/17"));
            assertEquals(thursday, DateTool.getDayOfWeek("2026-12-17", new SimpleDateFormat("yyyy-MM-dd")));
        } finally {
            TimeZone.setDefault(kept);
        }
    }
}
