/*
 * Formats and parses dates for the picker code. formatTime turns a Date into text with a numeric
 * pattern picked by TimeType, isToday and beforeDay compare dates with each other or with the
 * current clock, and string2Date and getStartDate turn a yyyy-MM-dd string into a Calendar,
 * falling back to the current moment. Each method that formats or parses builds its own
 * SimpleDateFormat per call, so no formatter is shared between calls or threads, and it uses the
 * default time zone and locale.
 */
package com.zenvovio.retailplus.net.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @description 日期时间处理
 */
public class DateTools {
    private static final String PATTERN_VALUE_Y = "yyyy";
    private static final String PATTERN_VALUE_YM = "yyyy-MM";
    private static final String PATTERN_VALUE_YMD = "yyyy-MM-dd";
    private static final String PATTERN_VALUE_MD = "MM-dd";
    private static final String PATTERN_VALUE_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_VALUE = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_VALUE_HOUR_MIN = "HH:mm";
    private static final String MM_DD_CHINA = "MM月dd日";
    private static final String MM_DD_ENGLISH = "MMMM dd";
    private static final String YYYY_CHINA = "yyyy年";
    private static final String YYYY_ENGLISH = "yyyy";
    private static final String YYYY_MM_DD_CHINA = "yyyy年MM月dd日";
    private static final String YYYY_MM_DD_ENGLISH = "MMMM dd,yyyy";
    private static final String YYYY_MM_CHINA = "yyyy年MM月";
    private static final String YYYY_MM_DD_HH_MM_CHINA = "yyyy年MM月dd日 HH时mm分";
    private static final String YYYY_MM_DD_HH_MM_ENGLISH = "MMMM dd,yyyy HH:mm";
    private static final String YYYY_MM_ENGLISH = "MMMM yyyy";

    private static String getPatternChina(TimeType timeType) {
        switch (timeType) {
            case YMD:
                return YYYY_MM_DD_CHINA;
            case MD:
                return MM_DD_CHINA;
            case YM:
                return YYYY_MM_CHINA;
            case Y:
                return YYYY_CHINA;
            case HOUR_MIN:
                return PATTERN_VALUE_HOUR_MIN;
            case YMD_HM:
                return YYYY_MM_DD_HH_MM_CHINA;
            default:
                return YYYY_MM_DD_CHINA;
        }
    }

    private static String getPatternEnglish(TimeType timeType) {
        switch (timeType) {
            case YMD:
                return YYYY_MM_DD_ENGLISH;
            case MD:
                return MM_DD_ENGLISH;
            case YM:
                return YYYY_MM_ENGLISH;
            case Y:
                return YYYY_ENGLISH;
            case HOUR_MIN:
                return PATTERN_VALUE_HOUR_MIN;
            case YMD_HM:
                return YYYY_MM_DD_HH_MM_ENGLISH;
            default:
                return YYYY_MM_DD_ENGLISH;
        }
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isToday(Date timeSelect, Date nowDate) {
        // Both dates are reduced to their yyyy-MM-dd day text and compared as strings, so 09:00
        // and 23:59 of one day match while 23:59 and 00:00 of the next day do not.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_VALUE_YMD);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(PATTERN_VALUE_YMD);
        return simpleDateFormat.format(timeSelect).equals(simpleDateFormat1.format(nowDate));
    }

    /**
     * 当前时间是不是在date之后
     */
    public static boolean beforeDay(Date date) {
        // A null date counts as already passed.
        if (date == null) return true;
        Date now = Calendar.getInstance().getTime();
        // Strictly after: a date equal to now to the millisecond gives false, while a parsed day
        // string, which lands at midnight, gives true for today and any earlier day.
        if (now.after(date)) {
            return true;
        }
        return false;
    }

    /**
     * 按视图类型返回格式化日期
     */
    public static String formatTime(Date date, TimeType timeType) {
        String result = "";
        try {
            SimpleDateFormat format;
            // Switching on a null timeType throws NullPointerException inside the try, so like any
            // formatting failure it yields null rather than the empty string.
            switch (timeType) {
                case YMD:
                    format = new SimpleDateFormat(PATTERN_VALUE_YMD);
                    break;
                case MD:
                    format = new SimpleDateFormat(PATTERN_VALUE_MD);
                    break;
                case YM:
                    format = new SimpleDateFormat(PATTERN_VALUE_YM);
                    break;
                case Y:
                    format = new SimpleDateFormat(PATTERN_VALUE_Y);
                    break;
                case HOUR_MIN:
                    format = new SimpleDateFormat(PATTERN_VALUE_HOUR_MIN);
                    break;
                case YMD_HM:
                    format = new SimpleDateFormat(PATTERN_VALUE_YMD_HM);
                    break;
                case ALL:
                    // ALL is the only type whose pattern includes seconds.
                    format = new SimpleDateFormat(PATTERN_VALUE);
                    break;
                // Every current TimeType has its own case, so this branch matters only if a
                // constant is added.
                default:
                    format = new SimpleDateFormat(PATTERN_VALUE_YMD);
            }
            result = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


    /**
     * String --->Calendar.规定String为yyyy-MM-dd
     */
    public static Calendar string2Date(String date) {
        // Null or empty input yields a Calendar for the current moment, as does a parse failure
        // below, so callers cannot tell a bad string from an empty one.
        if (TextUtils.isEmpty(date)) return Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_VALUE_YMD);
        try {
            // The parsed Date holds midnight of that day; SimpleDateFormat is lenient by default,
            // so out-of-range fields roll over instead of failing.
            Date parse = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }

    /**
     * String --->Calendar.规定String为yyyy-MM-dd
     * 当date在当前天后时为无效日期，默认选择为当前天
     */
    public static Calendar getStartDate(String date) {
        if (TextUtils.isEmpty(date)) return Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_VALUE_YMD);
        try {
            Date parse = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            // The parsed day is applied only when it is not in the future, so today's string gives
            // today's midnight while a later day leaves the calendar at now with its time of day.
            if (beforeDay(parse)) {
                calendar.setTime(parse);
            }
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }
}
