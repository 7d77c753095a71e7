/*
 * Provides static helpers that format, parse and compare java.util.Date values through Calendar
 * and SimpleDateFormat in the device's default time zone and locale, plus start and end points of
 * days, weeks, months and years. The Calendar methods rely on lenient field overflow, so a day or
 * month set past its range rolls into the neighbouring month or year. The friendly-format methods
 * build localized labels from string resources read through mContext, which only getInstance
 * assigns. Those methods throw NullPointerException until getInstance has run. Each call builds
 * its own Calendar or SimpleDateFormat, so the only shared state is the static instance and
 * Context.
 */
package com.syrevel.util;

import android.content.Context;

import com.syrevel.rpsdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RVDateTime {
    public static RVDateTime sInstance;
    public static Context mContext;

    /**
     * Each call builds a new instance and overwrites both sInstance and the shared mContext, so
     * the last caller's Context is the one every friendly-format method uses.
     */
    public static RVDateTime getInstance(Context mContext) {
        sInstance = new RVDateTime(mContext);
        return sInstance;
    }

    private static final String YYYY_MM_DD = "yyyy-MM-dd";

    private static final String YYYY_MM_DD_CN = "yyyy年MM月dd";

    private static final String YYYYMM = "yyyyMM";

    private static final String FORMAT_LONG = "yyyy/MM/dd HH:mm:ss";

    private static final String HH_MI_SS = "HH:mm:ss";

    private static final String HH_MI = "HH:mm";

    private static final String MM_DD_HH_MI = "MM-dd HH:mm";

    private static final String MM_DD = "MM-dd";

    private static final String FORMAT_LONG_CN = "yyyy年MM月dd  HH时mm分ss秒";

    /**
     * Indexed by month minus one; February holds the non-leap length and getMaxDayOfMonth supplies
     * 29 for leap years.
     */
    private static final int[] DAYS_OF_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first.
     */
    private static String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private RVDateTime(Context mContext) {
        RVDateTime.mContext = mContext;
    }

    /**
     * 以指定的格式来格式化日期
     * <p/>
     * 格式化日期
     * 1、根据 patten 获得 SimpleDateFormat
     * 2、返回 formatter.format(date)
     * <p/>
     * parao date
     * parao patten
     * return String
     */
    public static String formatDate(Date date, String patten) {
        // For MM-dd the date is formatted with the wider MM-dd HH:mm pattern, and only the first
        // five characters, the MM-dd part, are kept. A null date or pattern returns null.
        String tempPattern = patten;
        if (MM_DD.equals(patten)) {
            tempPattern = MM_DD_HH_MI;
        }
        String result = null;
        if (null != date && null != patten) {
            result = new SimpleDateFormat(tempPattern).format(date);
            if (MM_DD.equals(patten)) {
                result = result.substring(0, 5);
            }
        }
        return result;
    }

    /**
     * 将指定的日期安装指定的格式进行解析
     */
    public static Date parseDate(String strDate, String patten) {

        // Text that does not match the pattern, or a null string, is caught below: the stack trace
        // is printed and null is returned.
        SimpleDateFormat formater = new SimpleDateFormat(patten);
        try {
            return formater.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定时间的星期几
     */
    public static String getWeekOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the
        // weekDays index 0 to 6.
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (i < 0) {
            i = 0;
        }
        return weekDays[i];
    }

    /**
     * Saturday and Sunday count as weekend. Unlike the other helpers this is an instance method,
     * so it needs an object from getInstance.
     */
    public boolean isWeekend(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            return true;
        }
        return false;
    }

    /**
     * 获取一个日期所在周的第一天所在的日期
     */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Making Monday the week start keeps the move inside a Monday-to-Sunday week. A Sunday
        // input goes back six days to the previous Monday, where a Sunday-first calendar would
        // move forward one day. The time of day is kept.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal.getTime();
    }

    /**
     * 获取一个日期所在周的最后一天所在的日期
     */
    public static Date getLastDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // With Monday first, Sunday is the last day of the week, so a Wednesday input moves
        // forward four days; the time of day is kept.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return cal.getTime();
    }

    /**
     * 获取指定的某年某月的天数
     */
    public static int getMaxDayOfMonth(int year, int month) {
        /*
         * 2月的天数 非闰年 28 闰年 29
         */
        if (month == 2 && ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))) {
            return 29;
        }
        // month is 1 to 12, and other values throw ArrayIndexOutOfBoundsException. By the leap
        // rule above, 2000 gives 29 and 1900 gives 28.
        return DAYS_OF_MONTH[month - 1];
    }

    /**
     * 比较两个日期是否为同一天，时分秒不同也算相同
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // The dates are compared by their yyyy-MM-dd text in the default zone. A null date makes
        // formatDate return null, and this call then throws NullPointerException.
        return formatDate(date1, YYYY_MM_DD).equals(formatDate(date2, YYYY_MM_DD));
    }

    /**
     * 比较两个日期是否为同一个月
     */
    public static boolean isSameMonth(Date date1, Date date2) {
        // The yyyyMM pattern includes the year, so March of different years is not the same month.
        return formatDate(date1, YYYYMM).equals(formatDate(date2, YYYYMM));
    }

    /**
     * 比较两个日期是否为同一年
     */
    public static boolean isSameYear(Date date1, Date date2) {
        return formatDate(date1, "yyyy").equals(formatDate(date2, "yyyy"));
    }

    /**
     * 获取某日期前后推若干天那一天的开始时间
     */
    public static Date getDateStart(Date timestamp, int intervalDays) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        // Setting the day past the month's range relies on leniency: January 31 with intervalDays
        // 1 becomes February 1, and a negative interval moves back across months.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + intervalDays);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);

        return cal.getTime();
    }

    /**
     * 获取某日期前后推若干天那一天的结束时间
     */
    public static Date getDateEnd(Date timestamp, int intervalDays) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + intervalDays);
        // The day ends at 23:59:59.999, the last millisecond before the next day's start as given
        // by getDateStart.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MILLISECOND, 999);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);

        return cal.getTime();
    }

    /**
     * 获取某日期前后推若干月那个月的月初时间
     */
    public static Date getMonthStart(Date timestamp, int intervalMonths) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        // The day is set to 1 before the month shifts, so a 31st cannot overflow into the
        // following month. For example, March 31 with intervalMonths -1 gives February 1 rather
        // than early March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);

        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + intervalMonths);

        return cal.getTime();
    }

    /**
     * 获取某日期前后推若干月那个月的月末时间
     */
    public static Date getMonthEnd(Date timestamp, int intervalMonths) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MILLISECOND, 999);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);

        // Moves to day 1 of the month after the target, and day 0 then resolves to the target's
        // last day. January 31 with interval 0 goes to February 1, then to January 31 at
        // 23:59:59.999.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + intervalMonths + 1);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        return cal.getTime();
    }

    /**
     * 获取某日期的某个年的年初期间, 0 正常的 , 1 增加一年 -1 减少一年
     */
    public static Date getYearStart(Date timestamp, int intervalYears) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        // Month 0 is January, so the date becomes January 1 at midnight before the year shift.
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);

        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + intervalYears);

        return cal.getTime();
    }

    /**
     * 获取某日期的某个年的年末期间
     */
    public static Date getYearEnd(Date timestamp, int intervalYears) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        // Month 12 lies past December and rolls into January of the next year when the year is
        // read below. With interval 0 the date becomes January 1 of the next year, then day 0
        // gives December 31 of the input year at 23:59:59.999.
        cal.set(Calendar.MONTH, 12);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MILLISECOND, 999);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);

        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + intervalYears);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        return cal.getTime();
    }

    /**
     * 前或后推N月的某一天
     */
    public static Date addMonths(Date timestamp, int months) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        // Calendar.add clamps to the target month's length: January 31 plus one month gives the
        // last day of February.
        cal.add(Calendar.MONTH, months);

        return cal.getTime();
    }

    /**
     * 前或后推N天的某一天
     */
    public static Date addDays(Date timestamp, int days) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * 算两个日期间隔天数
     */
    public static long getDayDiff(Date date1, Date date2) throws ParseException {
        long r;

        long ctime = date1.getTime();
        long etime = date2.getTime();
        // Integer division truncates before abs, so dates 47 hours apart count as one day, and the
        // order of the two dates does not matter.
        r = ((etime - ctime) / (1000 * 60 * 60 * 24));
        long dd = Math.abs(r);

        return dd;
    }

    public static long getDayDiffIgnoreHHMISS(Date date1, Date date2) throws ParseException {
        long r;
        // Both dates are moved to midnight first, so only calendar days count. Rounding absorbs
        // daylight-saving days of 23 or 25 hours, where a 23-hour day would otherwise truncate to
        // 0.
        date1 = getDateStart(date1, 0);
        date2 = getDateStart(date2, 0);
        long ctime = date1.getTime();
        long etime = date2.getTime();
        r = Math.round((etime - ctime) / (1000.0 * 60 * 60 * 24));
        long dd = Math.abs(r);

        return dd;
    }

    /**
     * 算两个日期间隔年数
     */
    public static int getYearDiff(Date date1, Date date2) {

        // The dates are swapped so that date1 is the earlier one and the result is never negative.
        if (date1.after(date2)) {
            Date tmpDate = new Date(date2.getTime());

            date2 = new Date(date1.getTime());
            date1 = tmpDate;
        }

        Calendar cal = Calendar.getInstance();

        cal.setTime(date1);

        int y1 = cal.get(Calendar.YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(date2);

        int y2 = cal.get(Calendar.YEAR);
        int m2 = cal.get(Calendar.MONTH);
        int d2 = cal.get(Calendar.DAY_OF_MONTH);

        int yDiff = y2 - y1;

        // A year counts only once its anniversary is reached: 2007-03-05 to 2009-03-04 gives 2
        // minus 1, which is 1.
        if ((m2 < m1) || ((m2 == m1) && (d2 < d1))) {
            yDiff--;
        }

        return yDiff;
    }

    /**
     * 获得两个日期间的月份差，起始日期的天号同截止日期的天号比较，小的话应减一个月
     * 比如 2007-02-02 到 2009-02-01 相差23个月而不是一两年
     */
    public static int getMonthDiff(Date date1, Date date2) {

        if (date1.after(date2)) {
            Date tmpDate = new Date(date2.getTime());

            date2 = new Date(date1.getTime());
            date1 = tmpDate;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);

        int y1 = cal.get(Calendar.YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(date2);

        int y2 = cal.get(Calendar.YEAR);
        int m2 = cal.get(Calendar.MONTH);
        int d2 = cal.get(Calendar.DAY_OF_MONTH);

        int mDiff = m2 - m1;
        int yDiff = y2 - y1;

        // For example, 2019-01-31 to 2019-03-01 gives 0 * 12 + (2 - 0 - 1), which is 1 month.
        if (d2 >= d1) {
            mDiff = m2 - m1;
        } else {
            mDiff = m2 - m1 - 1;

        }

        return yDiff * 12 + mDiff;
    }

    /**
     * 取得两个日期之间的月份列表（yyyy-MM），包括两个日期所在的月份
     */
    public static List<String> getMonthsBetween(Date date1, Date date2) {

        ArrayList<String> result = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        if (date1.after(date2)) // 如果date1 > date2 则调换
        {
            Date dateTemp = new Date(date2.getTime());

            date2 = new Date(date1.getTime());
            date1 = dateTemp;
        }

        Calendar firstDate = Calendar.getInstance();
        Calendar secondDate = Calendar.getInstance();

        firstDate.setTime(date1);
        // The start is set to day 1 of its month and the end to day 2 of its month, so the before
        // test still admits the end month. For example, 2019-01-15 to 2019-03-10 yields 2019-01,
        // 2019-02 and 2019-03, and two dates in one month yield one entry.
        firstDate.set(firstDate.get(Calendar.YEAR), firstDate.get(Calendar.MONTH), 1);

        secondDate.setTime(date2);
        secondDate.set(secondDate.get(Calendar.YEAR), secondDate.get(Calendar.MONTH), 2);

        while (firstDate.before(secondDate)) {
            result.add(sdf.format(firstDate.getTime()));
            firstDate.add(Calendar.MONTH, 1);
        }

        return result;
    }

    /**
     * 获得当前日期前一周时间
     */
    public static Date[] getRecentWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Date end = cal.getTime();
        // Lowering WEEK_OF_MONTH resolves with the current weekday to the same weekday one week
        // earlier, crossing into the previous month when needed. The time of day is kept, and end
        // is the input moment.
        cal.set(Calendar.WEEK_OF_MONTH, cal.get(Calendar.WEEK_OF_MONTH) - 1);
        Date start = cal.getTime();
        return new Date[]{start, end};
    }

    /**
     * 获得当前日期前一月时间
     */
    public static Date[] getRecentMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Date end = cal.getTime();
        // end is the given moment. start has the month lowered by one, with time kept and the day
        // clamped to that month's length.
        cal.add(Calendar.MONTH, -1);
        Date start = cal.getTime();
        return new Date[]{start, end};

    }

    /*
     * 获得常用的日期格式
     * yyyy-MM-dd
     */
    public static String normalFormat(Date date) throws ParseException {
        // Passes a null date through to formatDate, which returns null.
        return formatDate(date, YYYY_MM_DD);
    }

    /**
     * 转换成友好的日期格式
     */
    public static String friendlyFormat(Date date) throws ParseException {
        // A null deadline gives the no-deadline text. Future dates show MM-dd within the current
        // year and yyyy-MM-dd otherwise.
        if (date == null) {
            return mContext.getString(R.string.task_no_deadline);
        }

        Date now = new Date();

        if (now.before(date)) {

            if (isSameYear(now, date)) {
                return formatDate(date, MM_DD);
            } else {
                if (!isSameYear(now, date)) {
                    return formatDate(date, YYYY_MM_DD);
                }
            }

        }

        int yearDiff = (int) getYearDiff(now, date);
        int monthDiff = (int) getMonthDiff(now, date);
        // Past dates use elapsed full days. A deadline 30 hours past gives 1 and the expired text
        // with that count. One 20 hours past gives 0 and the due-today text, even if it fell on
        // the previous calendar day.
        int dayDiff = (int) getDayDiff(now, date);

        if (dayDiff > 0) {
            return mContext.getString(R.string.task_Expired) + " " + dayDiff + " " + mContext.getString(R.string.task_day);
        } else if (dayDiff == 0) {
            return mContext.getString(R.string.task_due_today);
        } else {
            if (isSameDay(now, date)) {
                return mContext.getString(R.string.task_due_today);
            } else {
                return mContext.getString(R.string.Time_unknow);
            }
        }
    }

    /**
     * 以传入的时间作为当前时间，转换成友好的日期格式，天数差忽略时分秒
     */
    public static String friendlyFormat20190128(Date time, Date systemTimeDate) throws ParseException {
        if (time == null) {
            return mContext.getString(R.string.task_no_deadline);
        }

        // The caller's systemTimeDate is used in place of the current time, so it must not be
        // null.
        Date now = systemTimeDate;

        if (now.before(time))
        {

            if (isSameYear(now, time))
            {
                return formatDate(time, MM_DD);
            }
            else
            if (!isSameYear(now, time))
                {
                return formatDate(time, YYYY_MM_DD);
            }



        }

        // Unlike friendlyFormat, this counts calendar days: a time of 23:00 one day before a now
        // of 09:00 gives 1 and the expired text.
        int dayDiff = (int) getDayDiffIgnoreHHMISS(now, time);
        if (dayDiff > 0) {
            return mContext.getString(R.string.task_Expired) + " " + dayDiff + " " + mContext.getString(R.string.task_day);
        } else if (dayDiff == 0) {
            return mContext.getString(R.string.task_due_today);
        } else {
            if (isSameDay(now, time)) {
                return mContext.getString(R.string.task_due_today);
            } else {
                return mContext.getString(R.string.Time_unknow);
            }
        }
    }

    public static String RVfriendlyFormat(Date time) throws ParseException {
        // 判断time是否为空

        if (time == null) {
            // A null time gives the unknown-time text rather than throwing.
            return mContext.getString(R.string.Time_unknow);
        }

        // 若不为空
        Date now = new Date();

        // 和当前时间做比较：2分钟内显示刚刚，1小时内显示xx分钟，3小时内显示xx小时，同一天显示 今天 HH:mm，
        // 同一年显示 MM-dd HH:mm，不同年显示 yyyy-MM-dd

        int minutesDiff = (int) ((now.getTime() - time.getTime()) / (1000 * 60));

        // minutesDiff counts whole minutes, truncated. A time in the future gives a negative value
        // and falls into the just-now branch.
        if (minutesDiff < 2) {
            return mContext.getString(R.string.Time_just);
        } else if (minutesDiff < 60 && minutesDiff >= 2) {
            return minutesDiff + " " + mContext.getString(R.string.Time_minutes);
        } else {
            // This branch is reached only at 60 minutes or more, so hoursDiff is at least 1. For
            // example, 90 minutes gives 1 and the singular text, and 150 minutes gives 2 and the
            // plural text.
            int hoursDiff = (int) ((now.getTime() - time.getTime()) / (1000 * 60 * 60));
            if (hoursDiff >= 1 && hoursDiff < 2) {
                return hoursDiff + " " + mContext.getString(R.string.Time_hour);
            } else if (hoursDiff < 3 && hoursDiff >= 2) {
                return hoursDiff + " " + mContext.getString(R.string.Time_hours);
            } else if (minutesDiff >= 180 && isSameDay(now, time)) {
                return mContext.getString(R.string.Time_today) + " " + formatDate(time, HH_MI);
            } else if (minutesDiff >= 180 && !isSameDay(now, time) && isSameYear(now, time)) {
                return formatDate(time, MM_DD_HH_MI);
            } else if (minutesDiff >= 180 && !isSameYear(now, time)) {
                return formatDate(time, YYYY_MM_DD);
            } else {
                return mContext.getString(R.string.Time_unknow);
            }
        }
    }

    // 在命令行程序下的单元测试函数，供测试的时候使用
    public static void main(String[] args) throws Exception {
        // Prints the relative label for several fixed timestamps. RVfriendlyFormat reads mContext,
        // which only getInstance sets.
        System.out.println(RVfriendlyFormat(parseDate("2015-02-03 17:18:00", "yyyy/MM/dd HH:mm:ss")));
        System.out.println(RVfriendlyFormat(parseDate("2015-02-03 17:00:00", "yyyy/MM/dd HH:mm:ss")));
        System.out.println(RVfriendlyFormat(parseDate("2015-02-03 16:18:00", "yyyy/MM/dd HH:mm:ss")));
        System.out.println(RVfriendlyFormat(parseDate("2015-02-03 14:18:00", "yyyy/MM/dd HH:mm:ss")));
        System.out.println(RVfriendlyFormat(parseDate("2015-02-02 14:18:00", "yyyy/MM/dd HH:mm:ss")));
        System.out.println(RVfriendlyFormat(parseDate("2014-02-03 17:18:00", "yyyy/MM/dd HH:mm:ss")));
    }

}
