/*
 * Converts and steps calendar values that are held as display strings. It can clamp a built date
 * to today, turn a timestamp into relative text, and move a day, week, month, quarter or year
 * label by a given count. It also reads a weekday, tests for today and parses a date. Week, month
 * and quarter labels are read as a year, a slash and a number followed by one suffix character,
 * and are written back in that form with a localized suffix from resources. The month, week,
 * quarter and year steppers share one rule: a step of exactly +1 from the current period leaves it
 * unchanged.
 */
package com.syrevel.util;

import android.content.Context;

import com.ab.util.AbStrUtil;
import com.syrevel.rpsdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeHelp {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance on its first
     * get(); toDate uses this full date-time pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    /**
     * isToday uses this date-only pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };


    /**
     * Clamp the given date so that it is not in the future
     */
    public static String notFutureTime(String minYear, String minMonth, String minDay) {
        // The three parts are joined with '-' and passed through AbStrUtil.dateTimeFormat; that
        // result is both compared and returned.
        String createDate = AbStrUtil.dateTimeFormat(minYear + "-" + minMonth + "-" + minDay);

        // Comparing the digits left after removing '-' as integers orders the dates correctly only
        // when both strings share the same zero-padded year, month and day layout. Any other
        // character left over makes parseInt throw.
        String dateStr = createDate.replace("-", "");
        // Today's date is the part of Tool.getSystemDate() before its first space.
        String curDate = Tool.getSystemDate().split(" ")[0];
        String curStr = curDate.replace("-", "");
        // A later date is replaced by today; an equal or earlier one is returned as formatted.
        if (Integer.parseInt(dateStr) > Integer.parseInt(curStr)) {
            return curDate;
        } else {
            return createDate;
        }
    }

    /**
     * Is how long ago display time
     */
    public static String judgeAgo(Date d, String createDate, Context mContext) {
        // Elapsed milliseconds from d to now; a d in the future gives a negative value, which
        // falls into the first branch and shows as 1.
        long delta = new Date().getTime() - d.getTime();
        if (delta < 1 * 60 * 1000L) {// within one minute
            long seconds = toSeconds(delta);
            // Counts are truncated and raised to at least 1, so 500 ms ago shows 1, not 0.
            return (seconds <= 0 ? 1 : seconds) + mContext.getString(R.string.ONE_SECOND_AGO);
        }
        if (delta < 45 * 60 * 1000L) {// within 45 minutes
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + mContext.getString(R.string.ONE_MINUTE_AGO);
        }
        if (delta < 24 * 60 * 60 * 1000L) {// within one day
            // Hours are truncated, so anything from 45 to 59 minutes gives 0 hours and shows as 1,
            // and 90 minutes also shows 1.
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + mContext.getString(R.string.ONE_HOUR_AGO);
        }
        if (delta < 48 * 60 * 60 * 1000L) {// within two days
            // From 24 hours on, every branch returns the text of createDate before its first
            // space, so d only picks the relative wording and createDate supplies the absolute
            // text.
            return createDate.split(" ")[0];
        }
        if (delta < 30 * 24 * 60 * 60 * 1000L) {// within a month
            return createDate.split(" ")[0];
        }
        if (delta < 12 * 28 * 24 * 60 * 60 * 1000L) {// within a year
            return createDate.split(" ")[0];
        } else {
            return createDate.split(" ")[0];
        }
    }

    /**
     * Integer division truncates, so 1999 ms gives 1. The larger units divide this result again,
     * so each step truncates once more.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    public static String changeDay(String cd, int changeNum) {
        // If cd does not parse, d stays the current time and the add is skipped, so the result is
        // today's date unshifted.
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {

            d = sd.parse(cd);
            cal.setTime(d);
            // Calendar.add carries across month and year ends, so adding 1 to the last day of
            // December gives the first of January of the next year.
            cal.add(Calendar.DATE, changeNum);
            d = cal.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sd.format(d);
    }

    /**
     * Works like changeDay, but uses '/' separators in both the input and the output.
     */
    public static String changeDay1(String cd, int changeNum) {
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd");
        try {

            d = sd.parse(cd);
            cal.setTime(d);
            cal.add(Calendar.DATE, changeNum);
            d = cal.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sd.format(d);
    }

    public static String changeMonth(String cd, int changeNum, Context context) {
        Calendar nowC = Calendar.getInstance();
        int nowY = nowC.get(Calendar.YEAR);
        // Day 1 is set before the month changes, so a current day such as 31 cannot push a shorter
        // target month into the following one when the month field is set.
        nowC.set(Calendar.DAY_OF_MONTH, 1);
        int y = Integer.parseInt(cd.split("/")[0]);
        String month = cd.split("/")[1];
        // Drops exactly one trailing character, the suffix, before parsing the month number; a
        // longer suffix leaves non-digits behind and parseInt throws.
        int m = Integer.parseInt(month.substring(0, month.length() - 1));
        // Year and month are joined without a separator and compared with the current year and
        // month joined the same way; steps other than +1, such as +2 or -1, are always applied.
        if (("" + y + m).equals("" + nowY + (nowC.get(Calendar.MONTH) + 1)) && changeNum == 1) {
            nowC.set(Calendar.YEAR, y);
            nowC.set(Calendar.MONTH, m - 1);
        } else {
            nowC.set(Calendar.YEAR, y);
            nowC.set(Calendar.MONTH, m - 1);
            // Month arithmetic carries into the year: month 12 plus 1 gives month 1 of the next
            // year.
            nowC.add(Calendar.MONTH, changeNum);
        }
        int nowM = nowC.get(Calendar.MONTH) + 1;
        // The month number is not zero-padded.
        return nowC.get(Calendar.YEAR) + "/" + nowM + context.getString(R.string.ab_month);
    }

    public static String changeWeek(String cd, int changeNum, Context context) {
        Calendar nowC = Calendar.getInstance();
        int nowY = nowC.get(Calendar.YEAR);
        int y = Integer.parseInt(cd.split("/")[0]);
        String month = cd.split("/")[1];
        // Here m holds the week number, read the same way as the month in changeMonth.
        int m = Integer.parseInt(month.substring(0, month.length() - 1));
        // Week numbers follow the default locale's Calendar rules for the first day of the week
        // and the minimal days in the first week.
        if (("" + y + m).equals("" + nowY + nowC.get(Calendar.WEEK_OF_YEAR)) && changeNum == 1) {
            nowC.set(Calendar.YEAR, y);
            nowC.set(Calendar.WEEK_OF_YEAR, m);
        } else {
            nowC.set(Calendar.YEAR, y);
            nowC.set(Calendar.WEEK_OF_YEAR, m);
            // Adding weeks carries into the next or previous year when the count passes the year's
            // first or last week.
            nowC.add(Calendar.WEEK_OF_YEAR, changeNum);
        }
        int nowM = nowC.get(Calendar.WEEK_OF_YEAR);
        return nowC.get(Calendar.YEAR) + "/" + nowM + context.getString(R.string.ab_week);
    }

    public static String changeYear(String cd, int changeNum) {
        Calendar nowC = Calendar.getInstance();
        int y = Integer.parseInt(cd);
        // cd is a bare year number with no slash or suffix, unlike the other stepper inputs.
        if (y == nowC.get(Calendar.YEAR) && changeNum == 1) {
            nowC.set(Calendar.YEAR, y);
        } else {
            nowC.set(Calendar.YEAR, y);
            nowC.add(Calendar.YEAR, changeNum);
        }
        return "" + nowC.get(Calendar.YEAR);
    }


    public static String changeQuarter(String cd, int changeNum, Context context) {

        Calendar nowC = Calendar.getInstance();
        int nowY = nowC.get(Calendar.YEAR);
        int y = Integer.parseInt(cd.split("/")[0]);
        String month = cd.split("/")[1];
        // m is the quarter number, 1 to 4, taken from the label.
        int m = Integer.parseInt(month.substring(0, month.length() - 1));
        nowC.set(Calendar.YEAR, y);

        // Day 1 keeps the later month changes from overflowing into the following month.
        nowC.set(Calendar.DAY_OF_MONTH, 1);
        int mo = 0;
        // Each quarter maps to its last month, from 1 to 3 up to 4 to 12; any other number gives
        // 0.
        switch (m) {
            case 1:
                mo = 3;
                break;
            case 2:
                mo = 6;
                break;
            case 3:
                mo = 9;
                break;
            case 4:
                mo = 12;
                break;
            default:
                mo = 0;
                break;
        }
        // curM is still today's month, because only the year and day have been set so far. curS
        // joins the current year with the last month of today's quarter, in the same form as the
        // key built from y and mo.
        int curM = nowC.get(Calendar.MONTH) + 1;
        String curS = "";
        if (1 <= curM && curM <= 3) {
            curS = nowY + "3";
        } else if (4 <= curM && curM <= 6) {
            curS = nowY + "6";
        } else if (7 <= curM && curM <= 9) {
            curS = nowY + "9";
        } else if (10 <= curM && curM <= 12) {
            curS = nowY + "12";
        }

        if (("" + y + mo).equals(curS) && changeNum == 1) {
            nowC.set(Calendar.YEAR, y);
            nowC.set(Calendar.MONTH, mo - 1);
        } else {
            nowC.set(Calendar.YEAR, y);
            nowC.set(Calendar.MONTH, mo - 1);
            // Quarters move in steps of three months; for example quarter 4 gives month 12, and
            // plus 3 gives month 3 of the next year, which maps back to quarter 1.
            nowC.add(Calendar.MONTH, changeNum * 3);
        }
        int nowM = nowC.get(Calendar.MONTH) + 1;
        int time = 0;
        if (1 <= nowM && nowM <= 3) {
            time = 1;
        } else if (4 <= nowM && nowM <= 6) {
            time = 2;
        } else if (7 <= nowM && nowM <= 9) {
            time = 3;
        } else if (10 <= nowM && nowM <= 12) {
            time = 4;
        }

        // Returns the year, a slash, the quarter number from 1 to 4 and the localized quarter
        // suffix.
        return nowC.get(Calendar.YEAR) + "/" + time + context.getString(R.string.ab_quarter);
    }

    public static String getWeekDay(String cd) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        // Pattern E gives the short weekday name in the default locale; text that does not parse
        // yields an empty string.
        SimpleDateFormat sdDay = new SimpleDateFormat("E");
        String time = "";
        try {
            Date d = sd.parse(cd);
            time = sdDay.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    public static boolean isToday(String sdate) {
        Date today = new Date();
        // Exact string match against today's yyyy-MM-dd text, so input with a time part or without
        // zero padding is false, and null is false.
        return sdate != null && dateFormater2.get().format(today).equals(sdate);
    }
    public static Date toDate(String sdate) {
        try {
            // DateFormat.parse may stop before the end of the text, so characters after the
            // seconds are ignored; any failure, including null input, returns null instead of
            // throwing.
            return dateFormater.get().parse(sdate);
        } catch (Exception e) {
            return null;
        }
    }
}
