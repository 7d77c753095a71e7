/*
 * Date helpers that turn an optional "yyyy/MM/dd" anchor string into the date strings and lists
 * that charts use: thirteen weekly points, a week range, the days or weekly steps of a month,
 * today and one month ago. get13WeekDateList, getWeekDateList and the two month builders parse
 * their date string through String2Date and use the current day when it is null, empty or
 * unparseable. getControlPeriod and getCrossSelectTimeList choose among these builders and Tools
 * helpers by a unit index and a time index. getSelectTimeList picks a single Tools date the same
 * way. No state is shared, because each call creates its own Calendar and SimpleDateFormat.
 */
package com.lanmerel.manager;

import android.text.TextUtils;

import com.lanmerel.constant.Constant;
import com.lanmerel.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LanmeRelDateManager {


    /**
     * Parse pattern for every date string read here and the default output format. Its
     * fixed-width, "/"-separated layout is what lets getTimeList cut entries by character
     * position.
     */
    public static final String PATTERN_Y_M_D = "yyyy/MM/dd";
    public static final String PATTERN_M_D = "MM/dd";
    public static final String PATTERN_Y_M = "yyyy/MM";
    /**
     * Selector values for the k argument of getTimeList. Any other value copies the list
     * unchanged.
     */
    public static final int MMDD = 0;
    public static final int YYYYMM = 1;

    /**
     * 13周的日期列表
     */
    public static List<String> get13WeekDateList() {
        // The overloads fill in "yyyy/MM/dd", Monday and a null date, and String2Date turns the
        // null date into today.
        return get13WeekDateList(PATTERN_Y_M_D, WeeklyEnum.Monday, null);
    }

    public static List<String> get13WeekDateList(WeeklyEnum weeklyEnum) {
        return get13WeekDateList(PATTERN_Y_M_D, weeklyEnum, null);
    }

    public static List<String> get13WeekDateList(String pattern) {
        return get13WeekDateList(pattern, WeeklyEnum.Monday, null);
    }

    public static List<String> get13WeekDateList(String pattern, WeeklyEnum weeklyEnum) {
        return get13WeekDateList(pattern, weeklyEnum, null);
    }


    public static List<String> get13WeekDateList(WeeklyEnum weeklyEnum, String date) {
        return get13WeekDateList(PATTERN_Y_M_D, weeklyEnum, date);
    }

    /**
     * 13周的日期列表
     */
    public static List<String> get13WeekDateList(String pattern, WeeklyEnum weeklyEnum, String date) {
        List<String> weekDateList = new ArrayList<>();
        // Number of weekly points returned.
        int WEEK_Y = 13;
        // pattern only shapes the output strings. The date argument is always parsed as
        // yyyy/MM/dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Calendar currentDate = Calendar.getInstance();
        Date date1 = String2Date(date);
        if (date1 != null) {
            currentDate.setTime(date1);
        }
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and the branches below add (target -
        // weekDay), where the target is 2 for Monday up to 8 for Sunday. A Wednesday anchor (4)
        // with Monday shifts by -2, and with Sunday it shifts by +4. A Sunday anchor (1) with
        // Monday shifts by +1, to the following Monday.
        int weekDay = currentDate.get(Calendar.DAY_OF_WEEK);
        if (weeklyEnum == WeeklyEnum.Monday) {
            currentDate.add(Calendar.DATE, -weekDay + 2);
        } else if (weeklyEnum == WeeklyEnum.Tuesday) {
            currentDate.add(Calendar.DATE, -weekDay + 3);
        } else if (weeklyEnum == WeeklyEnum.Wednesday) {
            currentDate.add(Calendar.DATE, -weekDay + 4);
        } else if (weeklyEnum == WeeklyEnum.Thursday) {
            currentDate.add(Calendar.DATE, -weekDay + 5);
        } else if (weeklyEnum == WeeklyEnum.Friday) {
            currentDate.add(Calendar.DATE, -weekDay + 6);
        } else if (weeklyEnum == WeeklyEnum.Saturday) {
            currentDate.add(Calendar.DATE, -weekDay + 7);
        } else if (weeklyEnum == WeeklyEnum.Sunday) {
            currentDate.add(Calendar.DATE, -weekDay + 8);
        } else {
            // A null weeklyEnum takes this branch and behaves as Monday.
            currentDate.add(Calendar.DATE, -weekDay + 2);
        }
        // Each pass records the current point and then steps back one week. The list therefore
        // runs from the anchor back to twelve weeks earlier, and the reverse below puts it in
        // ascending order.
        for (int i = 0; i < WEEK_Y; i++) {
            weekDateList.add(simpleDateFormat.format(currentDate.getTime()));
            currentDate.add(Calendar.DATE, -7);
        }
        Collections.reverse(weekDateList);
        return weekDateList;
    }

    /**
     * 时间转换列表
     */
    public static List<String> getTimeList(List<String> data, int k) {
        // A null list gives null, not an empty list.
        if (data == null) return null;
        List<String> timeList = new ArrayList<>();
        switch (k) {
            case MMDD:
                for (String date : data) {
                    // substring(5) drops the leading "yyyy/", so a yyyy/MM/dd entry becomes MM/dd.
                    // An entry shorter than five characters throws
                    // StringIndexOutOfBoundsException.
                    timeList.add(date.substring(5));
                }
                break;
            case YYYYMM:
                for (String date : data) {
                    // Keeps the first seven characters, "yyyy/MM". An entry shorter than seven
                    // characters throws StringIndexOutOfBoundsException.
                    timeList.add(date.substring(0, 7));
                }
                break;
            default:
                timeList.addAll(data);
                break;
        }
        return timeList;
    }

    /**
     * Defaults the output to MM/dd, so the result reads "MM/dd-MM/dd".
     */
    public static String getWeekDateList(String date) {
        return getWeekDateList(PATTERN_M_D, date);
    }

    /**
     * 一周的日期范围
     */
    public static String getWeekDateList(String pattern, String date) {
        // The range runs from Monday to Sunday of the week holding date, formatted with pattern
        // and joined by "-". date is parsed as yyyy/MM/dd and defaults to today. On a Sunday,
        // weekDay is 1 and the shift is -6, so the range is the week that Sunday ends.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Calendar currentDate = Calendar.getInstance();

        Date date1 = String2Date(date);
        if (date1 != null) {
            currentDate.setTime(date1);
        }

        int weekDay = currentDate.get(Calendar.DAY_OF_WEEK);

        currentDate.add(Calendar.DATE, weekDay == Calendar.SUNDAY ? -6 : -weekDay + 2);
        String startDate = simpleDateFormat.format(currentDate.getTime());

        // currentDate now holds the Monday, so six more days reach the Sunday. The two format
        // calls must stay in this order because the Calendar is shifted in place.
        currentDate.add(Calendar.DATE, 6);
        String endDate = simpleDateFormat.format(currentDate.getTime());

        return startDate + "-" + endDate;
    }


    /**
     * 一月按周步数的数据格式
     */
    public static List<String> getMonthDayListWeek(String date) {
        List<String> dataList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        Date date1 = String2Date(date);
        if (date1 != null) {
            c.setTime(date1);
        }
        int month = c.get(Calendar.MONTH) + 1;//由于月份是从0  到11 所以要加上1

        String monthString = "";
        // Month and day are zero-padded by hand so that every entry matches yyyy/MM/dd and can be
        // passed back into String2Date.
        if (month < 10) {
            monthString = "0" + month;
        } else {
            monthString = String.valueOf(month);
        }
        int year_2 = c.get(Calendar.YEAR);
        // getActualMaximum gives 28 to 31 for the anchor's month, so the loop yields days 1, 8, 15
        // and 22, plus 29 when the month has at least 29 days. That is four entries for a 28-day
        // February and five for any other month.
        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);//该月的天数

        // 按周获取日期
        for (int i = 1; i <= day; i = i + 7) {
            String dayString;
            if (i < 10) {
                dayString = "0" + i;
            } else {
                dayString = String.valueOf(i);
            }
            String data = year_2 + "/" + monthString + "/" + dayString;
            dataList.add(String.valueOf(data));

        }

        return dataList;
    }


    /**
     * 一月按天步数的数据格式
     */
    public static List<String> getMonthDayList(String date) {
        List<String> dataList = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        Date date1 = String2Date(date);
        if (date1 != null) {
            c.setTime(date1);
        }
        int month = c.get(Calendar.MONTH) + 1;//由于月份是从0  到11 所以要加上1

        String monthString = "";
        if (month < 10) {
            monthString = "0" + month;
        } else {
            monthString = String.valueOf(month);
        }
        int year_2 = c.get(Calendar.YEAR);

        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);//该月的天数

        // One entry per day from 1 to the month's length, so the list holds 28 to 31 strings in
        // ascending order.
        for (int i = 1; i <= day; i++) {
            String dayString;
            if (i < 10) {
                dayString = "0" + i;
            } else {
                dayString = String.valueOf(i);
            }
            String data = year_2 + "/" + monthString + "/" + dayString;

            dataList.add(String.valueOf(data));

        }

        return dataList;
    }


    /**
     * 当前日期
     */
    public static String getToDayData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_Y_M_D);

        Calendar currentDate = Calendar.getInstance();

        return simpleDateFormat.format(currentDate.getTime());

    }

    /**
     * 解析 yyyy/MM/dd 格式的日期，为空或解析失败时返回 null
     */
    private static Date String2Date(String date) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. parse also reads from the start of the text without requiring the whole string
        // to match.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_Y_M_D);
        Date date1 = null;
        try {
            if (!TextUtils.isEmpty(date)) {
                date1 = simpleDateFormat.parse(date);
            }
        } catch (ParseException e) {
        }
        return date1;
    }

    /**
     * 一个月以前日期
     */
    public static String getMonthData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_Y_M_D);
        Calendar currentDate = Calendar.getInstance();
        Date date = new Date();

        currentDate.setTime(date);
        // Calendar clamps the day when the previous month is shorter. Day 31 after a 30-day month
        // becomes day 30, and days 29 to 31 after a 28-day February become 28.
        currentDate.add(Calendar.MONTH, -1);

        return simpleDateFormat.format(currentDate.getTime());

    }

    public static String formatTime(Date date) {
        // A null date makes format throw. That exception, like any other, is printed, and null is
        // returned.
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN_Y_M_D);
            return format.format(date);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 按时间单位和时间项获取指定日期的时间列表
     */
    public static List<String> getControlPeriod(String date, int timeIndex, int unitIndex) {
        // unitIndex picks the period unit and timeIndex the option within it. Any pair without a
        // case breaks out and returns an empty list rather than null.
        switch (unitIndex) {
            case 0:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getYesterdayData(date));
                    case 1:
                        return Constant.getList(Tools.getWeekData(date));
                    case 2:
                        return Tools.getWeekDateList(date);
                    case 3:
                        return getMonthDayList(date);
                }
                break;
            case 1:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getWeekData(date));
                    case 1:
                        return getMonthDayListWeek(date);
                    case 2:
                        return Tools.get13WeekDateList(PATTERN_Y_M_D, null, date);
                }
                break;
            case 2:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getWeekData(date));
                    case 1:
                        return Tools.get3MonthDateList(date);
                }
                break;
            case 3:
                if (timeIndex == 0) {
                    return Constant.getList(Tools.getYearData(date));
                }
                break;
        }
        return new ArrayList<>();
    }

    /**
     * 按时间单位和时间项获取选中的日期
     */
    public static String getSelectTimeList(int timeIndex, int unitIndex) {
        // Uses the same index scheme as getControlPeriod, but yields one Tools date string with no
        // anchor argument, and null for any unmatched pair.
        switch (unitIndex) {
            case 0:
                switch (timeIndex) {
                    case 0:
                        return Tools.getToDayData();
                    case 1:
                        return Tools.getYesterdayData();
                }
                break;
            case 1:
                switch (timeIndex) {
                    case 0:
                        return Tools.getToDayData();
                    case 1:
                        return Tools.getWeekData();
                }
                break;
            case 2:
                switch (timeIndex) {
                    case 0:
                        return Tools.getToDayData();
                    case 1:
                        return Tools.getMonthData();
                }
                break;
            case 3:
                if (timeIndex == 0) {
                    return Tools.getToDayData();
                }
                break;
        }
        return null;
    }

    /**
     * 交叉分析按时间单位和时间项获取选中的时间列表
     */
    public static List<String> getCrossSelectTimeList(int timeIndex, int unitIndex) {
        // Like getSelectTimeList, but returns lists, and the timeIndex range differs by unit: 0 to
        // 6, 0 to 4, 0 to 2, then 0 to 1. An unmatched pair returns null, not an empty list, so
        // callers must check for it.
        switch (unitIndex) {
            case 0:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getToDayData());
                    case 1:
                        return Constant.getList(Tools.getYesterdayData());
                    case 2:
                        return Constant.getList(Tools.getWeekData());
                    case 3:
                        return Tools.getWeekDateList();
                    case 4:
                        return Tools.getWeekDateList(Tools.getWeekData());
                    case 5:
                        return getMonthDayList(Tools.getToDayData());
                    case 6:
                        return Tools.get28DayDate4OtherTimeList(Tools.getYearData());
                }
                break;
            case 1:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getToDayData());
                    case 1:
                        return Constant.getList(Tools.getWeekData());
                    case 2:
                        return getMonthDayListWeek(Tools.getToDayData());
                    case 3:
                        return getMonthDayListWeek(Tools.getWeekData());
                    case 4:
                        return Tools.get13WeekDateList(PATTERN_Y_M_D, null, Tools.getWeekData());
                }
                break;
            case 2:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getToDayData());
                    case 1:
                        return Constant.getList(Tools.getMonthData());
                    case 2:
                        return Tools.get3MonthDateList(Tools.getToDayData());
                }
                break;
            case 3:
                switch (timeIndex) {
                    case 0:
                        return Constant.getList(Tools.getToDayData());
                    case 1:
                        return Constant.getList(Tools.getYearData());
                }
                break;
        }
        return null;
    }

    /**
     * 可选的最早日期
     */
    public static Calendar getStartDate() {
        Calendar startDate = Calendar.getInstance();
        // set(year, month, day) leaves the hour, minute and second at the current time.
        // Calendar.JANUARY is 0 because months are zero-based.
        startDate.set(1990, Calendar.JANUARY, 1);
        return startDate;
    }



}
