package com.pelrinex.salesreport.tools;

import com.pelrinex.salesreport.base.SalesConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the sales report. The screen shows a day as "yyyy年MM月dd日" followed by its weekday;
 * requests and SalesConstant.SELECT_INPUT_TIME carry it as "yyyy/MM/dd".
 */
public class DateFormatTools {

    private static final String SHOWN = SalesConstant.PATTERN_TIME;
    private static final String REQUEST = SalesConstant.PATTERN_TIME_SERVICE;

    /** Today as a request date. */
    public static String getCurrentTimeLocal() {
        return currentTimeLimit(REQUEST);
    }

    /** Today in the given pattern. */
    public static String currentTimeLimit(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The weekday of a shown date, "" when it can't be read. */
    public static String getWeek(String shown) {
        Date date = parse(shown);
        return date == null ? "" : new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /** A shown date (weekday after it or not) as a request date; "" when it can't be read. */
    public static String formatData(String shown) {
        Date date = parse(shown);
        return date == null ? "" : new SimpleDateFormat(REQUEST, Locale.getDefault()).format(date);
    }

    /** True while the shown date is before today, i.e. there is a next day to step to. */
    public static boolean calculatingTime(String shown) {
        Date date = parse(shown);
        return date != null && date2String(date).compareTo(date2String(new Date())) < 0;
    }

    /** The day after a shown date, as a shown date. */
    public static String nextDay(String shown) {
        return addDays(shown, 1);
    }

    /** The day before a shown date, as a shown date. */
    public static String lastDay(String shown) {
        return addDays(shown, -1);
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static String date2String(Date date) {
        return new SimpleDateFormat(SHOWN, Locale.getDefault()).format(date);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String addDays(String shown, int days) {
        Date date = parse(shown);
        if (date == null) {
            return shown;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return date2String(calendar.getTime());
    }

    private static Date parse(String shown) {
        if (shown == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SHOWN, Locale.getDefault()).parse(shown.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
