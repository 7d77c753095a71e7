/*
 * Checks DateFormatTools on shown date strings: stepping a day forward and back across a leap day
 * and across month and year ends, and turning a shown day into the slash form used in requests. It
 * also checks that calculatingTime allows a next day only for days before today.
 */
package com.pelrinex.salesreport.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The day stepping of the sales report's date bar and the date its requests carry. */
public class DateFormatToolsTest {

    @Test
    public void stepsAcrossMonthAndYearEndsAndConvertsTheShownDayForRequests() {
        // 2024 is a leap year, so the day after Feb 29 is Mar 1, and the weekday suffix is dropped
        // from the result.
        assertEquals("2024年03月01日", DateFormatTools.nextDay("2024年02月29日 Thursday"));
        assertEquals("2023年12月31日", DateFormatTools.lastDay("2024年01月01日"));
        assertEquals("2024/02/29", DateFormatTools.formatData("2024年02月29日 Thursday"));
    }

    @Test
    public void onlyDaysBeforeTodayHaveANextDay() {
        // Built from the real clock, so the day after yesterday is today; today must have no next
        // day and must format to the same value as getCurrentTimeLocal.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String shownYesterday = DateFormatTools.date2String(yesterday.getTime());

        assertTrue(DateFormatTools.calculatingTime(shownYesterday));
        assertFalse(DateFormatTools.calculatingTime(DateFormatTools.nextDay(shownYesterday)));
        assertEquals(DateFormatTools.getCurrentTimeLocal(),
                DateFormatTools.formatData(DateFormatTools.nextDay(shownYesterday)));
    }
}
