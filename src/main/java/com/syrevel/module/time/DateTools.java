/*
 * Turns Date values into display strings and back. The formatDateXxx methods go through
 * formatDate, which picks a Chinese or English pattern from the stored language setting, or from
 * the system locale when that setting is empty or AUTO. formatTime, getTime, getTimeZero,
 * string2Date and isToday instead use fixed numeric patterns in the default locale.
 * formatTime4Week maps a weekday to the app's string resources. Each method creates its own
 * SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.syrevel.module.time;

import android.content.Context;
import android.text.TextUtils;

import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Describe: 日期时间格式化
 * <p/>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class DateTools {

    // Numeric patterns that ignore the language setting, used by formatTime, isToday, string2Date,
    // getTime and getTimeZero. The HH:mm and HH:mm:ss entries are also reused by both localized
    // pattern tables.
    private static final String PATTERN_VALUE = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_VALUE_YMD = "yyyy-MM-dd";
    private static final String PATTERN_VALUE_MD = "MM-dd";
    private static final String PATTERN_VALUE_YM = "yyyy-MM";
    private static final String PATTERN_VALUE_Y = "yyyy";
    private static final String PATTERN_VALUE_HOUR_MIN = "HH:mm";
    private static final String PATTERN_VALUE_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String HH_mm_SS = "HH:mm:ss";

    /**************************************************
     **************** 中国 ****START*****************
     **************************************************
     */
    /**
     * 默认 yyyy年MM月dd日
     */
    private static final String YYYY_MM_DD_CHINA = "yyyy年MM月dd日";
    // Picked by getPatternChina. The Chinese characters are not pattern letters, so
    // SimpleDateFormat copies them into the output unchanged between the numeric fields.
    private static final String MM_DD_CHINA = "MM月dd日";
    private static final String YYYY_MM_CHINA = "yyyy年MM月";
    private static final String YYYY_CHINA = "yyyy年";
    private static final String YYYY_MM_DD_HH_MM_CHINA = "yyyy年MM月dd日 HH时mm分";
    /**************************************************
     **************** 中国 ****END*****************
     **************************************************
     */


    /**************************************************
     **************** 英文 ****START*****************
     **************************************************
     */
    /**
     * 默认 MMMM dd,yyyy
     */
    private static final String MM_DD_ENGLISH = "MMMM dd";
    // Picked by getPatternEnglish. MMMM gives the full month name in Locale.ENGLISH, and the YMD
    // forms put a comma with no space before the year.
    private static final String YYYY_MM_ENGLISH = "MMMM yyyy";
    private static final String YYYY_ENGLISH = "yyyy";
    private static final String YYYY_MM_DD_ENGLISH = "MMMM dd,yyyy";
    private static final String YYYY_MM_DD_HH_MM_ENGLISH = "MMMM dd,yyyy HH:mm";
    /**************************************************
     **************** 英文 ****END*****************
     **************************************************
     */


    /**
     * date to string
     * <p>
     * yyyy年MM月dd日 / MMMM dd,yyyy
     * </p>
     */
    public static String formatDateYMD(Date date) {
        return formatDate(date, TimeType.YMD);
    }

    /**
     * date to string
     * <p>
     * MM月dd日 / MMMM dd
     * </p>
     */
    public static String formatDateMD(Date date) {
        return formatDate(date, TimeType.MD);
    }

    /**
     * date to string
     * <p>
     * yyyy年MM月 / MMMM yyyy
     * </p>
     */
    public static String formatDateYM(Date date) {
        return formatDate(date, TimeType.YM);
    }


    // Year only. Both tables print the same digits; the Chinese form adds 年 after them.
    public static String formatDateY(Date date) {
        return formatDate(date, TimeType.Y);
    }

    /**
     * date to string
     * <p>
     * HH:mm
     * </p>
     */
    public static String formatDateHM(Date date) {
        return formatDate(date, TimeType.HOUR_MIN);
    }

    /**
     * date to string
     * <p>
     * yyyy年MM月dd日 HH时mm分 / MMMM dd,yyyy HH:mm
     * </p>
     */
    public static String formatDateYMDHM(Date date) {
        return formatDate(date, TimeType.YMD_HM);
    }

    // Both pattern tables map HMS to HH:mm:ss, so this output is the same for every language
    // setting.
    public static String formatDateHMS(Date date) {
        return formatDate(date, TimeType.HMS);
    }

    /**
     * 按当前设置的语言格式化日期，中文用中文格式，其余用英文格式
     *
     * @param type 显示类型，具体格式见 getPatternChina / getPatternEnglish
     */
    private static String formatDate(Date date, TimeType type) {
        SimpleDateFormat sdf = null;

        // Reads the saved language choice from the preferences file named by
        // SharedPreferencesUtil.sLanguage, under the same key. A missing value comes back as the
        // empty string and takes the system-locale branch.
        String currentLanguage = CCPApplication.getInstance().getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString(SharedPreferencesUtil.sLanguage, "");
        try {
            // An explicit choice applies here. CHINESE and TRADITIONAL_CHINESE both use the
            // Chinese table, while ENGLISH and any unrecognized value use English.
            if (!TextUtils.isEmpty(currentLanguage) && !"AUTO".equals(currentLanguage)) {
                switch (currentLanguage) {
                    case "ENGLISH":
                        sdf = new SimpleDateFormat(getPatternEnglish(type), Locale.ENGLISH);
                        break;
                    case "TRADITIONAL_CHINESE":
                    case "CHINESE":
                        sdf = new SimpleDateFormat(getPatternChina(type), Locale.CHINESE);
                        break;
                    default:
                        sdf = new SimpleDateFormat(getPatternEnglish(type), Locale.ENGLISH);
                        break;
                }
            } else {
                //系统语言
                String systemLanguage = Tool.getSystemLocale().getLanguage();
                // default sits before the en case and falls through into it, so only a system
                // language code of zh selects the Chinese table; fr or ja, for example, get
                // English.
                switch (systemLanguage) {
                    //英文
                    default:
                    case "en":
                        sdf = new SimpleDateFormat(getPatternEnglish(type), Locale.ENGLISH);
                        break;
                    //中文
                    case "zh":
                        sdf = new SimpleDateFormat(getPatternChina(type), Locale.CHINESE);
                        break;
                }
            }

            return sdf.format(date);
        } catch (Exception e) {
            // Any exception from the try block is only printed, and the method then returns null,
            // so callers must accept a null string.
            e.printStackTrace();
        }
        return null;
    }

    private static String getPatternChina(TimeType type) {
        String patternChina;
        switch (type) {
            // default sits above YMD and falls into it. ALL, which has no case here, therefore
            // gets yyyy年MM月dd日.
            default:
            case YMD:
                patternChina = YYYY_MM_DD_CHINA;
                break;
            case MD:
                patternChina = MM_DD_CHINA;
                break;
            case YM:
                patternChina = YYYY_MM_CHINA;
                break;
            case Y:
                patternChina = YYYY_CHINA;
                break;
            case HOUR_MIN:
                patternChina = PATTERN_VALUE_HOUR_MIN;
                break;
            case YMD_HM:
                patternChina = YYYY_MM_DD_HH_MM_CHINA;
                break;
            case HMS:
                patternChina = HH_mm_SS;
                break;
        }

        return patternChina;
    }


    private static String getPatternEnglish(TimeType type) {
        String patternEnglish;
        switch (type) {
            // As in getPatternChina, ALL falls into the YMD pattern MMMM dd,yyyy.
            default:
            case YMD:
                patternEnglish = YYYY_MM_DD_ENGLISH;
                break;
            case MD:
                patternEnglish = MM_DD_ENGLISH;
                break;
            case YM:
                patternEnglish = YYYY_MM_ENGLISH;
                break;
            case Y:
                patternEnglish = YYYY_ENGLISH;
                break;
            case HOUR_MIN:
                patternEnglish = PATTERN_VALUE_HOUR_MIN;
                break;
            case YMD_HM:
                patternEnglish = YYYY_MM_DD_HH_MM_ENGLISH;
                break;
            case HMS:
                patternEnglish = HH_mm_SS;
                break;
        }

        return patternEnglish;
    }

    // Compares only the yyyy-MM-dd day part of both dates in the default time zone, so the time of
    // day is ignored. For example, 00:10 and 23:50 of one day match, while 23:59 and 00:01 of the
    // next day do not.
    public static boolean isToday(Date date, Date date_end) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_YMD);
        SimpleDateFormat sdf1 = new SimpleDateFormat(DateTools.PATTERN_VALUE_YMD);
        return sdf.format(date).equals(sdf1.format(date_end));

    }

    // Returns true for null. Otherwise it is true when the current instant is strictly after date,
    // so an earlier time today counts as before, while the same millisecond does not.
    public static boolean beforeDay(Date date) {
        if (date == null) {
            return true;
        }
        return Calendar.getInstance().getTime().after(date);
    }

    /**
     * format Time
     *
     * @param date   Data to be formatted
     * @param format Set the time format
     */
    public static String formatTime(Date date, TimeType format) {
        String time = null;
        SimpleDateFormat sdf = null;
        try {
            // Unlike formatDate, these patterns are numeric and ignore the language setting. ALL
            // is the only type that combines the date with seconds, giving the full PATTERN_VALUE
            // layout.
            switch (format) {
                case YMD:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_YMD);
                    break;
                case MD:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_MD);
                    break;
                case YM:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_YM);
                    break;
                case Y:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_Y);
                    break;
                case HOUR_MIN:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_HOUR_MIN);
                    break;
                case YMD_HM:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_YMD_HM);
                    break;
                case HMS:
                    sdf = new SimpleDateFormat(DateTools.HH_mm_SS);
                    break;
                case ALL:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE);
                    break;
                default:
                    sdf = new SimpleDateFormat(DateTools.PATTERN_VALUE_YMD);
                    break;
            }

            time = sdf.format(date);
        } catch (Exception e) {
            // Exceptions, including the NullPointerException from switching on a null format, are
            // only printed and leave time null.
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取日期对应的星期字符串。
     *
     * @param date Date
     * @return String
     */
    public static String formatTime4Week(Date date) {
        // The default Calendar yields DAY_OF_WEEK values from 1 for Sunday to 7 for Saturday,
        // which getDayOfWeekCN matches against the Calendar constants.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String weekText = getDayOfWeekCN(calendar.get(Calendar.DAY_OF_WEEK));
        return weekText;
    }


    /**
     * 星期显示
     *
     * @param which 星期的int值
     * @return 获取星期字符串.
     */
    private static String getDayOfWeekCN(int which) {
        // Any value outside Calendar.SUNDAY to Calendar.SATURDAY leaves this null. The names come
        // from the application's string resources.
        String dayOfWeekCN = null;
        CCPApplication app = CCPApplication.getInstance();
        switch (which) {
            case Calendar.SUNDAY:
                dayOfWeekCN = app.getString(R.string.log_sunday);
                break;
            case Calendar.MONDAY:
                dayOfWeekCN = app.getString(R.string.log_monday);
                break;
            case Calendar.TUESDAY:
                dayOfWeekCN = app.getString(R.string.log_tuesday);
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekCN = app.getString(R.string.log_wednesday);
                break;
            case Calendar.THURSDAY:
                dayOfWeekCN = app.getString(R.string.log_thursday);
                break;
            case Calendar.FRIDAY:
                dayOfWeekCN = app.getString(R.string.log_friday);
                break;
            case Calendar.SATURDAY:
                dayOfWeekCN = app.getString(R.string.log_saturday);
                break;
        }
        return dayOfWeekCN;
    }


    // Parses a yyyy-MM-dd string into a Calendar at midnight of that day in the default zone.
    // parse(String) reads from the start of the text, so a full yyyy-MM-dd HH:mm:ss value also
    // parses and keeps only its day. Empty or unparseable input returns a Calendar set to now,
    // never null.
    public static Calendar string2Date(String strDate) {
        if (TextUtils.isEmpty(strDate)) return Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_VALUE_YMD);
        try {
            Date date = sdf.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Calendar.getInstance();
    }

    // Returns the day part with a zero time appended, so the text matches the PATTERN_VALUE layout
    // for the start of that day. null gives null.
    public static String getTime(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_VALUE_YMD);
        return sdf.format(date) + " 00:00:00";
    }

    // Returns only the yyyy-MM-dd day part; null gives null.
    public static String getTimeZero(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_VALUE_YMD);
        return sdf.format(date);
    }

    // Throwing Error stops instances from being created, even through reflection, so the class is
    // used only through its static methods.
    private DateTools() {
        throw new Error("cannot be instantiated");
    }
}
