/*
 * Checks, under Robolectric, that the day difference between two dates parsed from text is signed
 * and correct across a year boundary.
 */
package com.zenvovio.rpsdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Day differences of the SDK's dates (prop expiry and apply dates). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Test
    public void daysBetweenADateAndAnEarlierOneOfTheYearBeforeIsNegative() {
        // The second date lies ten days before the first and falls in the year before, so the
        // count runs from the first date to the second and gives -10.
        assertEquals(-10, DateUtil.daysBetweenOfTwo(
                DateUtil.StringToDate("2025-01-05", DateUtil.FORMAT_DEFINE_3),
                DateUtil.StringToDate("2024-12-26", DateUtil.FORMAT_DEFINE_3)));
    }
}
