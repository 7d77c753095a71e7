/*
 * Static helpers for report screens. They format numbers to fixed decimals or with thousands
 * separators, and they compute yyyy/MM/dd comparison dates and date sequences. They also build
 * selectable option lists from string resources, parse JSON arrays with Gson, and map a weather
 * code to a drawable. Most date methods take an optional reference date, which String2Date parses
 * as yyyy/MM/dd; null, empty or unparseable input falls back to the device's current time. No
 * state is kept between calls, because each method creates its own Calendar and SimpleDateFormat.
 */
package com.lanmerel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.manager.WeeklyEnum;
import com.lanmerel.widget.LanmeRelLayoutModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Tools {

    /**
     * Besides being the output format of most date helpers, this exact string is the only input
     * format String2Date accepts, and getMonthDateList compares a caller's pattern against it with
     * equals to decide whether to append "/01".
     */
    public static final String PATTERN_Y_M_D = "yyyy/MM/dd";

    public static final String PATTERN_M_D = "MM/dd";
    public static final String PATTERN_Y_M = "yyyy/MM";

    /**
     * 保留一位小数
     *
     * @param d 需要保留的数字
     * @return 保留一位的数字
     */
    public static String formatDouble(float d) {
        // Delegates with a scale of one, so 3.14f yields "3.1".
        return formatDouble(d, 1);
    }

    /**
     * 保留指定位数小数
     *
     * @param d          需要保留的数字
     * @param scaleCount 小数点后保留几位
     * @return 保留后的数字
     */
    public static String formatDouble(float d, int scaleCount) {
        // The float is widened to its exact binary value before rounding, so HALF_UP acts on that
        // value rather than on the decimal text the float would print as.
        BigDecimal bigDec = new BigDecimal(d);
        double retDbl = bigDec.setScale(scaleCount, BigDecimal.ROUND_HALF_UP).doubleValue();
        // String.valueOf(double) drops trailing zeros, so 1.50 prints as "1.5" and 2.00 as "2.0",
        // and the result can show fewer digits than scaleCount. Values of 10^7 or more switch to
        // scientific notation, e.g. 12345678 becomes "1.2345678E7".
        return String.valueOf(retDbl);
    }

    /**
     * 保留2位小数
     */
    public static String formatDouble2(float d) {
        // Same result as formatDouble(d, 2), e.g. 3.14159f gives "3.14".
        BigDecimal bigDec = new BigDecimal(d);
        double retDbl = bigDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(retDbl);
    }


    /**
     * 将标准数字格式化成千位符样式
     */
    public static String formatNum(float d) {
        // ",###" groups by three and prints no fraction, and DecimalFormat rounds HALF_EVEN by
        // default, so 1234567f gives "1,234,567" and 1234.5f gives "1,234".
        DecimalFormat df = new DecimalFormat(",###");
        return df.format(d);
    }

    public static String formatNum(Double d) {
        try {
            DecimalFormat df = new DecimalFormat(",###");
            return df.format(d);
        } catch (Exception e) {
            // The fallback prints the exact decimal expansion of the double with no grouping.
            return new BigDecimal(d).toPlainString();
        }
    }

    /**
     * 按照千分位逗号把数字过滤
     */
    public static String formatNum(String d) {
        // Null or empty input is returned unchanged, so callers can get null back.
        if (TextUtils.isEmpty(d)) {
            return d;
        }
        DecimalFormat df = null;
        // The pattern follows how many characters follow the first '.', capped at two. "1234.5"
        // gives "1,234.5", and "1234.567" uses two places and gives "1,234.57". A string that
        // starts with '.' has index 0 and takes the integer pattern.
        if (d.indexOf(".") > 0) {
            int i = d.length() - d.indexOf(".") - 1;
            if (i == 0) {
                df = new DecimalFormat("###,##0.");
            } else if (i == 1) {
                df = new DecimalFormat("###,##0.0");
            } else {
                df = new DecimalFormat("###,##0.00");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }


        // Text that does not parse as a double is formatted as 0 with the chosen pattern, so "abc"
        // becomes "0".
        double n = 0;
        try {
            n = Double.parseDouble(d);
        } catch (Exception e) {

        }
        return df.format(n);
    }


    /**
     * 格式化 超过1000的处理
     */
    public static String formatNum4K(float num, int scaleCount) {
        // The test is strictly greater than 1000, so 1000 itself prints as "1000.0" with scale 1,
        // while 1500 becomes 1.5 and prints "1.5K".
        if (num > 1000) {
            float k = num / 1000;
            return formatDouble(k, scaleCount) + "K";
        }
        return formatDouble(num, scaleCount);
    }

    /**
     * 获取当前日期  yyyy/MM/dd
     */
    public static String getToDayData() {
        // A new SimpleDateFormat is created on each call because instances of that class are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_Y_M_D);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return format.format(date);
    }

    // 获得昨天yyyy/MM/dd
    public static String getYesterdayData() {
        // Passing null makes the overload start from the current time.
        return getYesterdayData(null);
    }

    public static String getYesterdayData(String currentDate) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_Y_M_D);
        Calendar calendar = Calendar.getInstance();

        // String2Date returns null for null, empty or unparseable text, in which case the calendar
        // keeps the current time.
        Date date = String2Date(currentDate);
        if (date != null) {
            calendar.setTime(date);
        }

        // Calendar.add carries across month and year boundaries, so 2024/03/01 gives 2024/02/29.
        calendar.add(Calendar.DAY_OF_MONTH, -1);// 前一天

        Date time = calendar.getTime();

        return format.format(time);
    }


    /**
     * 获取前一周的今天 即P-1
     */
    public static String getWeekData() {
        // Passing null makes the overload start from the current time.
        return getWeekData(null);
    }

    public static String getWeekData(String currentDate) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_Y_M_D);
        Calendar calendar = Calendar.getInstance();

        Date date = String2Date(currentDate);
        if (date != null) {
            calendar.setTime(date);
        }

        // Seven days back across month boundaries, so 2024/03/05 gives 2024/02/27.
        calendar.add(Calendar.DAY_OF_MONTH, -7);// 七天前

        Date time = calendar.getTime();
        return format.format(time);
    }


    /**
     * 获取上月1日
     */
    public static String getMonthData() {
        return getMonthData(null);
    }

    public static String getMonthData(String currentDate) {
        Calendar calendar = Calendar.getInstance();

        Date date = String2Date(currentDate);
        if (date != null) {
            calendar.setTime(date);
        }

        // Calendar.MONTH counts from 0, so 1 is added to get January as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        // January wraps to December of the previous year, so 2024/01/15 gives "2023/12/01". The
        // string is built by hand and the calendar is not moved.
        if (month == 1) {
            return "" + (year - 1) + "/" + "12" + "/" + "01";
        }
        // For other months only the month number drops by one and the year stays the same.
        return "" + year + "/" + (month - 1) + "/" + "01";
    }

    /**
     * 获取上年同日 即Y-1
     */
    public static String getYearData() {
        return getYearData(null);
    }

    public static String getYearData(String currentDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = String2Date(currentDate);
        if (date != null) {
            calendar.setTime(date);
        }


        // Day, month and year are read from the reference date and reassembled with the year
        // reduced by one. For example, 2024/03/05 gives "2023/03/05".
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(calendar.YEAR);


        // A leap year can never directly follow another, so February 29 has no match in the year
        // before and maps to the 28th, e.g. 2024/02/29 gives "2023/02/28".
        if (month == 2 && day == 29) { //闰年问题
            return "" + (year - 1) + "/" + "0" + month + "/" + (day - 1);
        }

        // Month and day are zero-padded to two digits here.
        return "" + (year - 1) + "/" + (month >= 10 ? month : "0" + month) + "/" + (day >= 10 ? day : "0" + day);

    }


    /**
     * 构造指标选项列表
     */
    public static List<DialogBean> createDialogBeanList() {
        // Two parallel arrays pair each label with an item type. The customId is the list
        // position, while itemType matches the position only for the first three entries: position
        // 3 carries type 8, and positions 4 to 8 carry types 3 to 7.
        String[] array;
        int[] intArray;

        array = new String[13];
        intArray = new int[13];

        array[0] = CCPApplication.getInstance().getString(R.string.TRAFFIC);
        intArray[0] = 0;

        array[1] = CCPApplication.getInstance().getString(R.string.store_rate);
        intArray[1] = 1;

        array[2] = CCPApplication.getInstance().getString(R.string.Sales);
        intArray[2] = 2;

        array[3] = CCPApplication.getInstance().getString(R.string.num_transactions);
        intArray[3] = 8;

        array[4] = CCPApplication.getInstance().getString(R.string.rate_bags);
        intArray[4] = 3;

        array[5] = CCPApplication.getInstance().getString(R.string.Average_Dollar_per_Transaction_short);
        intArray[5] = 4;

        array[6] = CCPApplication.getInstance().getString(R.string.joint_rate);
        intArray[6] = 5;

        array[7] = CCPApplication.getInstance().getString(R.string.vip_rate);
        intArray[7] = 6;

        array[8] = CCPApplication.getInstance().getString(R.string.prepare_srevice_num);
        intArray[8] = 7;

        array[9] = CCPApplication.getInstance().getString(R.string.per_capita_gdp);
        intArray[9] = 9;

        array[10] = CCPApplication.getInstance().getString(R.string.ping_effect);
        intArray[10] = 10;

        array[11] = CCPApplication.getInstance().getString(R.string.clinch_deal_unit_cost);
        intArray[11] = 11;

        array[12] = CCPApplication.getInstance().getString(R.string.unit_stream_cost);
        intArray[12] = 12;

        // Every entry starts unselected, with customId equal to its index.
        List<DialogBean> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i);
            dialogBean.setSelect(false);
            dialogBean.setItemStr(array[i]);
            dialogBean.setItemType(intArray[i]);
            list.add(dialogBean);
        }
        return list;
    }

    /**
     * Eight labels in the same relative order as the long list, minus several entries, and no
     * itemType is set. Because customId is the index here, the same label can have a different id
     * than in the long list: rate_bags is 3 here but 4 there.
     */
    public static List<DialogBean> createDialogBeanShortList() {
        String[] array;

        array = new String[8];

        array[0] = CCPApplication.getInstance().getString(R.string.TRAFFIC);

        array[1] = CCPApplication.getInstance().getString(R.string.store_rate);

        array[2] = CCPApplication.getInstance().getString(R.string.Sales);

        array[3] = CCPApplication.getInstance().getString(R.string.rate_bags);

        array[4] = CCPApplication.getInstance().getString(R.string.Average_Dollar_per_Transaction_short);

        array[5] = CCPApplication.getInstance().getString(R.string.joint_rate);

        array[6] = CCPApplication.getInstance().getString(R.string.vip_rate);

        array[7] = CCPApplication.getInstance().getString(R.string.prepare_srevice_num);

        List<DialogBean> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i);
            dialogBean.setSelect(false);
            dialogBean.setItemStr(array[i]);
            list.add(dialogBean);
        }
        return list;
    }

    /**
     * A two-entry list whose customId 0 and 1 follow the order of the two labels.
     */
    public static List<DialogBean> createShowTypeList() {
        String[] array = new String[2];
        array[0] = CCPApplication.getInstance().getString(R.string.data);
        array[1] = CCPApplication.getInstance().getString(R.string.chart_line);

        List<DialogBean> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i);
            dialogBean.setSelect(false);
            dialogBean.setItemStr(array[i]);
            list.add(dialogBean);
        }
        return list;
    }

    /**
     * 创建周
     */
    public static List<DialogBean> createWeeklyList() {
        // Labels and WeeklyEnum values sit in parallel arrays, so index i pairs a day label with
        // its enum, Monday first.
        String[] array = new String[7];
        array[0] = CCPApplication.getInstance().getString(R.string.log_monday);
        array[1] = CCPApplication.getInstance().getString(R.string.log_tuesday);
        array[2] = CCPApplication.getInstance().getString(R.string.log_wednesday);
        array[3] = CCPApplication.getInstance().getString(R.string.log_thursday);
        array[4] = CCPApplication.getInstance().getString(R.string.log_friday);
        array[5] = CCPApplication.getInstance().getString(R.string.log_saturday);
        array[6] = CCPApplication.getInstance().getString(R.string.log_sunday);

        WeeklyEnum[] enums = new WeeklyEnum[7];
        enums[0] = WeeklyEnum.Monday;
        enums[1] = WeeklyEnum.Tuesday;
        enums[2] = WeeklyEnum.Wednesday;
        enums[3] = WeeklyEnum.Thursday;
        enums[4] = WeeklyEnum.Friday;
        enums[5] = WeeklyEnum.Saturday;
        enums[6] = WeeklyEnum.Sunday;


        List<DialogBean> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i);
            dialogBean.setSelect(false);
            dialogBean.setItemStr(array[i]);
            dialogBean.setWeeklyEnum(enums[i]);
            list.add(dialogBean);
        }
        return list;
    }

    /**
     * 获取当前星期  的 数字数据  即这周周一到周日的数据
     * 格式为 yyyy/MM/dd
     */
    public static List<String> getWeekDateList() {
        return getWeekDateList(null);
    }

    public static List<String> getWeekDateList(String currentData) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN_Y_M_D);
        Calendar calendar = Calendar.getInstance();


        Date time = String2Date(currentData);
        if (time != null) {
            calendar.setTime(time);
        }


        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so 2 - day moves to Monday. Wednesday (4)
        // moves back 2 days. Sunday (1) ends the week, so it moves back 6 days to its Monday.
        int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int value = currentWeek == Calendar.SUNDAY ? -6 : 2 - currentWeek;
        calendar.add(Calendar.DATE, value);

        // Seven consecutive days from that Monday. A reference of Wednesday 2024/03/06 gives
        // 2024/03/04 through 2024/03/10.
        for (int i = 0; i < 7; i++) {
            Date itemTime = calendar.getTime();

            list.add(dateFormat.format(itemTime));
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * 获取三个月 13周 的周一的数据 yyyy/MM/dd
     */
    public static List<String> get13WeekDateList() {
        // These overloads fill in the defaults: the pattern yyyy/MM/dd, Monday as the weekday, and
        // the current time.
        return get13WeekDateList("yyyy/MM/dd", WeeklyEnum.Monday, null);
    }

    public static List<String> get13WeekDateList(WeeklyEnum weeklyEnum) {
        return get13WeekDateList("yyyy/MM/dd", weeklyEnum, null);
    }

    public static List<String> get13WeekDateList(String pattern) {
        return get13WeekDateList(pattern, WeeklyEnum.Monday, null);
    }

    public static List<String> get13WeekDateList(WeeklyEnum weeklyEnum, String currentData) {
        return get13WeekDateList("yyyy/MM/dd", weeklyEnum, currentData);
    }

    public static List<String> get13WeekDateList(String pattern, WeeklyEnum weeklyEnum) {
        return get13WeekDateList(pattern, weeklyEnum, null);
    }

    /**
     * 获取三个月 13周 的周几的数据
     *
     * @param pattern    日期格式
     * @param weeklyEnum 从周几开始的数据
     */
    public static List<String> get13WeekDateList(String pattern, WeeklyEnum weeklyEnum, String currentData) {
        List<String> list = new ArrayList<>();
        // Unlike String2Date, the reference date is parsed with the caller's pattern, so
        // currentData must be written in that same pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();


        Date time = null;
        if (!TextUtils.isEmpty(currentData)) {
            try {
                time = dateFormat.parse(currentData);
            } catch (ParseException e) {
            }
        }
        if (time != null) {
            calendar.setTime(time);
        }


        // Each branch moves to the given weekday (Monday 2 to Sunday 8) of the Monday-to-Sunday
        // week that starts the day after the Sunday on or before the date, as LanmeRelDateManager
        // does. This can land after the current date, e.g. Sunday requested on a Wednesday moves 4
        // days forward.
        if (weeklyEnum == WeeklyEnum.Monday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 2); // 星期一 是2
        } else if (weeklyEnum == WeeklyEnum.Tuesday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 3);
        } else if (weeklyEnum == WeeklyEnum.Wednesday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 4);
        } else if (weeklyEnum == WeeklyEnum.Thursday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 5);
        } else if (weeklyEnum == WeeklyEnum.Friday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 6);
        } else if (weeklyEnum == WeeklyEnum.Saturday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 7);
        } else if (weeklyEnum == WeeklyEnum.Sunday) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -1 * currentDayOfWeek + 8);
        } else {
            // Any other value, including null, moves back by the full DAY_OF_WEEK count, which
            // lands on the Saturday before. A Wednesday (4) goes back four days.
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            calendar.add(Calendar.DATE, -1 * currentDayOfWeek);
        }


        // Thirteen points are collected by stepping back seven days from the anchor, then reversed
        // so the list runs oldest first and ends at the anchor. A Monday anchor of 2024/03/04
        // starts the list at 2023/12/11.
        for (int i = 0; i < 13; i++) {
            Date itemTime = calendar.getTime();

            list.add(dateFormat.format(itemTime));
            calendar.add(Calendar.DATE, -7);
        }

        Collections.reverse(list);

        return list;
    }


    /**
     * 获取当前天及之前的数据
     */
    public static List<String> get28DayDate4OtherTimeList(String dateTime) {
        // The reference date must be yyyy/MM/dd, because get28DayDateList always parses it with
        // that pattern whatever output pattern is chosen.
        return get28DayDateList("yyyy/MM/dd", dateTime);
    }

    /**
     * 获取四周 28天 的某天的数据
     */
    public static List<String> get28DayDateList() {
        // Today's date is produced as text and parsed again, so the result does not depend on the
        // time of day.
        return get28DayDateList("yyyy/MM/dd", getToDayData());
    }

    public static List<String> get28DayDateList(String pattern) {
        return get28DayDateList(pattern, getToDayData());
    }

    /**
     * 获取四周28天 的数据
     *
     * @param pattern    获取时间的格式
     * @param myDataTime 时间字符串
     */
    public static List<String> get28DayDateList(String pattern, String myDataTime) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();

        Date date = String2Date(myDataTime);
        if (date != null) {
            calendar.setTime(date);
        }

        // The list starts 28 days before the reference and adds one day at a time for 28 entries,
        // so the reference date itself is excluded. For example, 2024/03/05 gives 2024/02/06
        // through 2024/03/04.
        calendar.add(Calendar.DATE, (-28)); //得到距离今天28天之前

        for (int i = 0; i < 28; i++) {
            Date itemTime = calendar.getTime();

            list.add(dateFormat.format(itemTime));
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }


    /**
     * 获取三个月 13周 数据
     *
     * @param pattern 日期格式
     */
    public static List<String> get13DayDateList(String pattern) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();

        // The list always starts from the current time: 91 days back, then 13 points spaced seven
        // days apart. The last point is seven days before today, and today is not included.
        int num = 13 * 7;
        calendar.add(Calendar.DATE, (-num)); //得到距离今天91天之前

        for (int i = 0; i < 13; i++) {
            Date itemTime = calendar.getTime();

            list.add(dateFormat.format(itemTime));
            calendar.add(Calendar.DATE, 7);
        }
        return list;
    }

    public static List<String> get13DayDateList() {
        return get13DayDateList("yyyy/MM/dd");
    }

    /**
     * 获取七个月的数据
     */
    public static List<String> get7MonthDateList(String pattern) {
        return getMonthDateList(pattern, 7);
    }

    /**
     * 获取三个月的数据
     */
    public static List<String> get3MonthDateList(String pattern) {
        return getMonthDateList(pattern, 3);
    }

    /**
     * 获取前 num 个月的数据 yyyy/MM
     */
    public static List<String> getMonthDateList(String pattern, int num) {
        // The list always counts back from the current month, and the pattern is only compared,
        // never used to format.
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        // i starts at 1, so the current month is excluded. A non-positive key adds 12 and uses the
        // previous year, so February with num 3 collects 1, 11 and 10.
        for (int i = 1; i <= num; i++) {
            int key = month - i;
            int yearKey = year;

            if (key <= 0) {
                key = key + 12;
                yearKey = year - 1;
            }
            // Only the exact PATTERN_Y_M_D string appends "/01" after the year and zero-padded
            // month. Any other pattern text yields the year and month alone.
            String itemStr = key < 10 ? (pattern.equals(PATTERN_Y_M_D) ? yearKey + "/0" + key + "/01" : yearKey + "/0" + key) : (pattern.equals(PATTERN_Y_M_D) ? yearKey + "/" + key + "/01" : yearKey + "/" + key);

            list.add(itemStr);
        }
        // Reversing puts the oldest month first, so the February example gives last year's
        // October, then November, then this year's January.
        Collections.reverse(list);
        return list;
    }

    public static List<String> get7MonthDateList() {
        return get7MonthDateList("yyyy/MM/dd");
    }

    /**
     * 默认的指标列表
     */
    public static List<LanmeRelPerformanceListBean> getDefaultList() {
        // Eight fixed indicators with ids 1 through 8, each paired with a label and an icon.
        List<LanmeRelPerformanceListBean> objects = new ArrayList<>();

        LanmeRelPerformanceListBean first = new LanmeRelPerformanceListBean();
        first.set_id(1);
        first.setItemName(CCPApplication.getInstance().getString(R.string.TRAFFIC));
        first.setItemIconId(R.drawable.yan_hua_icon_ke_liu_1);

        objects.add(first);

        LanmeRelPerformanceListBean f = new LanmeRelPerformanceListBean();
        f.set_id(2);
        f.setItemName(CCPApplication.getInstance().getString(R.string.store_rate));
        f.setItemIconId(R.drawable.yan_hua_icon_jin_dian_2);

        objects.add(f);

        LanmeRelPerformanceListBean second = new LanmeRelPerformanceListBean();
        second.set_id(3);
        second.setItemName(CCPApplication.getInstance().getString(R.string.Sales));
        second.setItemIconId(R.drawable.yan_hua_icon_xiao_shou_3);
        objects.add(second);

        LanmeRelPerformanceListBean three = new LanmeRelPerformanceListBean();
        three.set_id(4);
        three.setItemName(CCPApplication.getInstance().getString(R.string.rate_bags));
        three.setItemIconId(R.drawable.yan_hua_icon_ti_dai_4);
        objects.add(three);

        LanmeRelPerformanceListBean four = new LanmeRelPerformanceListBean();
        four.set_id(5);
        four.setItemName(CCPApplication.getInstance().getString(R.string.guest_list_rate));
        four.setItemIconId(R.drawable.yan_hua_icon_kedan_5);
        objects.add(four);

        LanmeRelPerformanceListBean five = new LanmeRelPerformanceListBean();
        five.set_id(6);
        five.setItemName(CCPApplication.getInstance().getString(R.string.joint_rate));
        five.setItemIconId(R.drawable.yan_hua_icon_lian_dai_6);
        objects.add(five);

        LanmeRelPerformanceListBean six = new LanmeRelPerformanceListBean();
        six.set_id(7);
        six.setItemName(CCPApplication.getInstance().getString(R.string.vip_rate));
        six.setItemIconId(R.drawable.yan_hua_icon_shou_ke_7);
        objects.add(six);

        LanmeRelPerformanceListBean eight = new LanmeRelPerformanceListBean();
        eight.set_id(8);
        eight.setItemName(CCPApplication.getInstance().getString(R.string.prepare_srevice_num));
        eight.setItemIconId(R.drawable.yan_hua_icon_bian_zhi_8);
        objects.add(eight);

        return objects;
    }

    /**
     * 获取时间列表
     *
     * @param typePosition 0 按天   1 周 2, 月度
     * @param minDate      yyyy/MM/dd 最小的时间周期
     * @param maxDate      yyyy/MM/dd 最大的时间周期
     */
    public static ArrayList<String> getSelectTimeList(int typePosition, String minDate, String maxDate) {

        ArrayList<String> list = new ArrayList<>();

        // Both bounds are parsed as yyyy/MM/dd. A ParseException makes the whole method return
        // null rather than an empty list.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_Y_M_D);

        try {
            Date dateMinDate = simpleDateFormat.parse(minDate);
            Date dateMaxDate = simpleDateFormat.parse(maxDate);

            // The difference is counted in whole days, with any partial day dropped by integer
            // division.
            int differentDays = differentDaysByMillisecond(dateMinDate, dateMaxDate);


            Calendar calendar = Calendar.getInstance();


            calendar.setTime(dateMinDate);


            if (typePosition == 0) { //按天
                // Both ends are included, so 2024/03/01 to 2024/03/03 gives three entries.
                for (int i = 0; i <= differentDays; i++) {
                    Date itemTime = calendar.getTime();
                    list.add(simpleDateFormat.format(itemTime));

                    calendar.add(Calendar.DATE, 1);
                }
            } else if (typePosition == 1) {  //按周
                // Weekly steps start at the minimum date. For 2024/03/01 to 2024/03/20 the
                // difference is 19 days, 19 / 7 is 2, so three entries are produced: 03/01, 03/08
                // and 03/15.
                for (int i = 0; i <= differentDays / 7; i++) {
                    Date itemTime = calendar.getTime();
                    list.add(simpleDateFormat.format(itemTime));

                    calendar.add(Calendar.DATE, 7);
                }

            } else if (typePosition == 2) { //按月
                // The daily list is replaced by the first day of each month in the range. Any
                // typePosition other than 0, 1 or 2 returns an empty list.
                list = getTwoDateMonth(minDate, maxDate);
            }
        } catch (ParseException e) {
            return null;
        }
        return list;
    }

    /**
     * One calendar is read twice, first at the start date and then at the end date. If endTime
     * does not parse, the calendar still holds the start date, so both months come out equal.
     */
    private static ArrayList<String> getTwoDateMonth(String startTime, String endTime) {
        Calendar calendar = Calendar.getInstance();

        Date date = String2Date(startTime);
        if (date != null) {
            calendar.setTime(date);
        }

        int month1 = calendar.get(Calendar.MONTH) + 1;
        int year1 = calendar.get(Calendar.YEAR);


        Date time2 = String2Date(endTime);
        if (time2 != null) {
            calendar.setTime(time2);
        }

        int month2 = calendar.get(Calendar.MONTH) + 1;
        int year2 = calendar.get(Calendar.YEAR);


        ArrayList<String> list = new ArrayList<>();
        // Within one year the loop runs from the start month to the end month, so a start month
        // after the end month yields an empty list. An end year before the start year also yields
        // an empty list.
        if (year1 == year2) {
            for (int i = month1; i <= month2; i++) {
                String item = year1 + "/" + (i > 9 ? i : ("0" + i)) + "/01";
                list.add(item);
            }
        } else if (year2 > year1) {
            // The start year runs to December, middle years are filled completely, and the end
            // year runs from January. For example, 2023/11/15 to 2024/02/03 gives 2023/11/01,
            // 2023/12/01, 2024/01/01 and 2024/02/01.
            for (int i = year1; i <= year2; i++) {

                if (i == year1) {
                    for (int key = month1; key <= 12; key++) {
                        String item = i + "/" + (key > 9 ? key : ("0" + key)) + "/01";
                        list.add(item);
                    }
                } else if (i == year2) {
                    for (int key = 1; key <= month2; key++) {
                        String item = i + "/" + (key > 9 ? key : ("0" + key)) + "/01";
                        list.add(item);
                    }
                } else {
                    for (int key = 1; key <= 12; key++) {
                        String item = i + "/" + (key > 9 ? key : ("0" + key)) + "/01";
                        list.add(item);
                    }
                }
            }

        }
        return list;
    }

    private static int differentDaysByMillisecond(Date date1, Date date2) {
        // Divides by 86,400,000 milliseconds per day, and integer division truncates. The result
        // is negative when date2 is before date1.
        return (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));

    }


    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over, e.g. "2024/13/01"
     * parses as 2025/01/01. Any trailing text after a valid date is ignored.
     */
    private static Date String2Date(String currentDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN_Y_M_D);
        Date time = null;

        if (!TextUtils.isEmpty(currentDate)) {
            try {
                time = dateFormat.parse(currentDate);
            } catch (ParseException e) {
            }
        }
        return time;
    }


    /**
     * 获取时间选择列表
     */
    public static List<LanmeRelLayoutModel> getSelectTimeList(String... strings) {
        List<LanmeRelLayoutModel> list = new ArrayList<>();

        // With no arguments, the four period labels are used and the first is selected. Otherwise
        // the given strings are used in order, with only the first selected and no drawable.
        if (strings.length == 0) {
            list.add(new LanmeRelLayoutModel(CCPApplication.getInstance().getString(R.string.kpi_day), 0, true));
            list.add(new LanmeRelLayoutModel(CCPApplication.getInstance().getString(R.string.kpi_week), 0, false));
            list.add(new LanmeRelLayoutModel(CCPApplication.getInstance().getString(R.string.kpi_month), 0, false));
            list.add(new LanmeRelLayoutModel(CCPApplication.getInstance().getString(R.string.kpi_year), 0, false));
        } else {

            for (int i = 0; i < strings.length; i++) {
                LanmeRelLayoutModel lanmeRelLayoutModel = new LanmeRelLayoutModel();
                if (i == 0) {
                    lanmeRelLayoutModel.setSelect(true);
                } else {
                    lanmeRelLayoutModel.setSelect(false);
                }
                lanmeRelLayoutModel.setTitleName(strings[i]);
                lanmeRelLayoutModel.setDrawableResId(0);

                list.add(lanmeRelLayoutModel);
            }

        }
        return list;
    }

    /**
     * 点检
     * 获取列表数据
     */
    public static List<LanmeRelLayoutModel> checkListItemList(Context mContext, String... strings) {
        List<LanmeRelLayoutModel> list = new ArrayList<>();

        // With no arguments, three default labels are resolved through the given context and the
        // first is selected. Otherwise only the first given string is marked selected.
        if (strings.length == 0) {
            list.add(new LanmeRelLayoutModel(mContext.getString(R.string.text_check_list_task), 0, true));
            list.add(new LanmeRelLayoutModel(mContext.getString(R.string.text_check_plan_report), 0, false));
            list.add(new LanmeRelLayoutModel(mContext.getString(R.string.text_check_plan_issue), 0, false));
        } else {

            for (int i = 0; i < strings.length; i++) {
                LanmeRelLayoutModel lanmeRelLayoutModel = new LanmeRelLayoutModel();
                if (i == 0) {
                    lanmeRelLayoutModel.setSelect(true);
                } else {
                    lanmeRelLayoutModel.setSelect(false);
                }
                lanmeRelLayoutModel.setTitleName(strings[i]);
                lanmeRelLayoutModel.setDrawableResId(0);
                list.add(lanmeRelLayoutModel);
            }
        }
        return list;
    }


    /**
     * 获取星期数组
     */
    public static List<String> getWeekStringList() {
        // Day labels are returned Monday first, in the same order as createWeeklyList.
        return Constant.getList(CCPApplication.getInstance().getString(R.string.log_monday),
                CCPApplication.getInstance().getString(R.string.log_tuesday),
                CCPApplication.getInstance().getString(R.string.log_wednesday),
                CCPApplication.getInstance().getString(R.string.log_thursday),
                CCPApplication.getInstance().getString(R.string.log_friday),
                CCPApplication.getInstance().getString(R.string.log_saturday),
                CCPApplication.getInstance().getString(R.string.log_sunday)
        );
    }

    public static List<LanmeRelLayoutModel> getBottomList() {
        // Delegates with position 0, so the first tab is selected.
        return getBottomList(0);
    }

    public static List<LanmeRelLayoutModel> getBottomList(int select) {
        return getList(select,
                CCPApplication.getInstance().getString(R.string.performance_indicators),
                CCPApplication.getInstance().getString(R.string.branch_analysis),
                CCPApplication.getInstance().getString(R.string.cross_analysis),
                CCPApplication.getInstance().getString(R.string.comprehensive_report));
    }


    public static List<LanmeRelLayoutModel> getCrossSettingList() {
        // Delegates with position 0, so the first option is selected.
        return getCrossSettingList(0);
    }

    /**
     * @param select 选中的位置
     */
    public static List<LanmeRelLayoutModel> getCrossSettingList(int select) {
        return getList(select,
                CCPApplication.getInstance().getString(R.string.data_comparison),
                CCPApplication.getInstance().getString(R.string.cross_shop_comparison),
                CCPApplication.getInstance().getString(R.string.intertemporal_comparation));
    }


    /**
     * Only the entry whose index equals select is marked selected. A select outside the range
     * leaves every entry unselected, and no strings gives an empty list.
     */
    private static List<LanmeRelLayoutModel> getList(int select, String... strings) {
        List<LanmeRelLayoutModel> list = new ArrayList<>();

        if (strings.length == 0) {
            return list;
        }

        for (int i = 0; i < strings.length; i++) {
            LanmeRelLayoutModel lanmeRelLayoutModel = new LanmeRelLayoutModel();
            if (i == select) {
                lanmeRelLayoutModel.setSelect(true);
            } else {
                lanmeRelLayoutModel.setSelect(false);
            }
            lanmeRelLayoutModel.setTitleName(strings[i]);
            lanmeRelLayoutModel.setDrawableResId(0);
            list.add(lanmeRelLayoutModel);
        }
        return list;
    }

    /**
     * json 转化为 list
     */
    public static List<String> string2List(String json) {
        // Empty input and any parsing exception both return null, so callers must handle null
        // rather than an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            List<String> list = new Gson().fromJson(
                    json, new TypeToken<List<String>>() {
                    }.getType());
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * json转成门店对象
     */
    public static List<StoreListBean.StoresBean> string2List4Store(String json) {
        // Empty input and any parsing exception both return null rather than an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }


        try {
            List<StoreListBean.StoresBean> list = new Gson().fromJson(
                    json, new TypeToken<List<StoreListBean.StoresBean>>() {
                    }.getType());
            return list;
        } catch (Exception e) {
            return null;
        }


    }


    /**
     * The float is compared for exact equality with 1 to 4. Any other value, including 0 or 1.5,
     * keeps the sunny default.
     */
    public static int getImageRes(float weatherType) {
        int imageRes = R.drawable.icon_sunny;

        if (weatherType == 1) {
            imageRes = R.drawable.icon_sunny;
        } else if (weatherType == 2) {
            imageRes = R.drawable.icon_cloudy;
        } else if (weatherType == 3) {
            imageRes = R.drawable.icon_rainy;
        } else if (weatherType == 4) {
            imageRes = R.drawable.icon_snowy;
        }
        return imageRes;
    }
}
