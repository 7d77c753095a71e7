/*
 * Converts date-time strings between the server zone and the device's default zone. The server
 * zone is GMT+09:00 when ConstantNet.isJapanVersion() is true and GMT+08:00 otherwise. Each
 * direction parses the text with a formatter set to the source zone and re-formats the same
 * instant with one set to the target zone. The shorter overloads use yMd_Hms for the input
 * pattern, and also for the output pattern when none is given.
 */
package com.zenvovio.retailplus.net;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {

    public static final String M1d_Hm = "MM/dd HH:mm";
    public static final String y1M1d = "yyyy/MM/dd";
    public static final String y1M1d_Hms = "yyyy/MM/dd HH:mm:ss";
    public static final String yMd_Hms = "yyyy-MM-dd HH:mm:ss";
    public static final String yMd = "yyyy-MM-dd";
    public static final String yMd_Hmss = "yyyy-MM-dd HH:mm:ss:SSS";

    /**
     * Durations in milliseconds, e.g. ONE_DAY is 24 × 60 × 60 × 1000 = 86,400,000. The trailing L
     * makes the final multiplication long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    public static final long ONE_HOUR = 60 * 60 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    public static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 把海外时间转换为本地时间
     *
     * @param date
     * @return
     */
    public static String timezoneGMT8ToDefault(String date, String inputPattern, String outputPattern) {
        // The device zone is used as is, so daylight saving is applied.
        TimeZone defaultTimeZone = TimeZone.getDefault();
        TimeZone serverTimeZone = ConstantNet.isJapanVersion()
                ? TimeZone.getTimeZone("GMT+09:00") : TimeZone.getTimeZone("GMT+08:00");

        // The input is read as server time, e.g. 12:00:00 in GMT+08:00 formats as 13:00:00 on a
        // device set to a GMT+09:00 zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        simpleDateFormat.setTimeZone(serverTimeZone);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(outputPattern, Locale.getDefault());
        simpleDateFormat1.setTimeZone(defaultTimeZone);
        try {
            // Null or empty input is returned without parsing. Text that fails to parse has its
            // stack trace printed and is returned unchanged.
            return TextUtils.isEmpty(date) ? date : simpleDateFormat1.format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把海外时间转换为本地时间
     *
     * @param date
     * @return
     */
    public static String timezoneGMT8ToDefault(String date) {
        // Both the input and output patterns are yMd_Hms.
        return timezoneGMT8ToDefault(date, yMd_Hms, yMd_Hms);
    }

    /**
     * 把海外时间转换为本地时间
     *
     * @param date
     * @return
     */
    public static String timezoneGMT8ToDefault(String date, String outputPattern) {
        return timezoneGMT8ToDefault(date, yMd_Hms, outputPattern);
    }

    /**
     * 把本地时间转换为海外时间
     *
     * @param date
     * @return
     */
    public static String timezoneDefaultToGMT8(String date, String inputPattern, String outputPattern) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        TimeZone timeZone = defaultTimeZone;
        TimeZone serverTimeZone = ConstantNet.isJapanVersion()
                ? TimeZone.getTimeZone("GMT+09:00") : TimeZone.getTimeZone("GMT+08:00");

        if (defaultTimeZone == serverTimeZone) {
            return date;
        }

        // The direction is reversed here: the input is read in the device zone and written in the
        // server zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);
        // With Locale.US, the output's digits and symbols do not depend on the device locale,
        // while the input is still parsed with the default locale.
        SimpleDateFormat format = new SimpleDateFormat(outputPattern, Locale.US);
        format.setTimeZone(serverTimeZone);

        try {
            // On a parse failure the stack trace is printed and the input string is returned as
            // given.
            return format.format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把本地时间转换为海外时间
     *
     * @param date
     * @return
     */
    public static String timezoneDefaultToGMT8(String date) {
        return timezoneDefaultToGMT8(date, yMd_Hms, yMd_Hms);
    }

    /**
     * 把本地时间转换为海外时间
     *
     * @param date
     * @return
     */
    public static String timezoneDefaultToGMT8(String date, String outputPattern) {
        return timezoneDefaultToGMT8(date, yMd_Hms, outputPattern);
    }
}
