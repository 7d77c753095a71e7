/*
 * Configures scroll-wheel pickers for Android screens: month-day and year-month-day date pickers,
 * reporting-period pickers (year with week, month or quarter, or year alone), an hour-minute
 * picker and a business-hours picker. Each static method fills caller-supplied Wheels with numeric
 * or string adapters, then sets cyclic mode, labels from string resources, text sizes and the
 * starting item, and treats 0 arguments as "now" from a Calendar taken at call time. Listeners on
 * year and month wheels rebuild the next wheel so its range matches the month length, the leap
 * year or the present period, reading sibling wheels' current items as shared state.
 */
package com.syrevel.rutils.wheel;

import android.app.Activity;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbStringWheelAdapter;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no state; every method works only on the wheels and views passed in, so each call sets up
 * one picker independently and registers its own listeners on those wheels.
 */
public class WheelUtil {

    /**
     * 初始化月日选择
     *
     * @param myActivity  必须
     * @param tvText      日期显示
     * @param mWheelViewM 月选择
     * @param mWheelViewD 日选择
     * @param month       默认0（当前月）
     * @param day         默认0（当前日）
     * @param year        用于判断闰年的年份
     * @param b           未使用
     */
    public static void initWheelDatePicker(Activity myActivity, TextView tvText, Wheels mWheelViewM, Wheels mWheelViewD, int month, int day, int year, boolean b) {
        // 31-day and 30-day months are kept as strings because the day-count checks compare
        // String.valueOf(month) against these lists; a month found in neither list, which within
        // 1-12 is only February, gets 28 or 29 days.
        final String[] big_num = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] little_num = {"4", "6", "9", "11"};

        Calendar calendar = Calendar.getInstance();
        // A 0 month or day means the current one; Calendar.MONTH is 0-based, hence the +1. An
        // explicit 0 can't be told apart from "unset", so it always becomes today's value.
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DATE);
        }

        // The label is written once from the initial values, e.g. "3-7" for 7 March before
        // AbStrUtil.dateTimeFormat formats it; the listener below never touches tvText, so
        // scrolling doesn't change it.
        tvText.setText(AbStrUtil.dateTimeFormat(month + "-" + day));

        final List<String> list_big = Arrays.asList(big_num);
        final List<String> list_little = Arrays.asList(little_num);

        // The adapter must be in place before setCurrentItem, because the position given there is
        // an index into the adapter's items.
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        // Wheel positions are 0-based while month is 1-based: month 3 selects index 2.
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        // Day range follows the month: 8 is in list_big, giving 1-31; 9 is in list_little, giving
        // 1-30; 2 falls through to the leap test, so year 2024 gives 1-29 and 2023 gives 1-28.
        if (list_big.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        } else {
            // This picker has no year wheel, so February's length is fixed by the year argument
            // for the picker's lifetime, including inside the listener below.
            if (AbDateUtil.isLeapYear(year)) {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            } else {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
            }
        }

        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(myActivity.getString(R.string.ab_day));
        // Set after the day adapter so the index fits the range just chosen; day 15 selects index
        // 14.
        mWheelViewD.setCurrentItem(day - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(Integer.MIN_VALUE);

        //滚动监听
        mWheelViewM.addChangingListener(new AbOnWheelChangedListener() {
            // Runs when the month wheel scrolls; its third argument is used as the new 0-based
            // month index, so index 1 gives selectedM 2 and the day wheel is rebuilt for February
            // of the fixed year.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int month) {
                int selectedM = month + 1;
                if (list_big.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(year)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                // The new day list can be shorter than the old selection, e.g. index 30 (the 31st)
                // when moving from January to February's 28 items, so the selection returns to the
                // first day.
                mWheelViewD.setCurrentItem(0);
            }
        });
    }

    /**
     * 初始化日期
     *
     * @param myActivity   必须
     * @param tvText       日期显示
     * @param mWheelViewY  年选择
     * @param mWheelViewM  月选择
     * @param mWheelViewD  日选择
     * @param year         默认0（当前年）
     * @param month        默认0（当前月）
     * @param day          默认0（当前日）
     * @param startYear    开始年份
     * @param yearInterval 结束年份与开始年份的差
     * @param b            未使用
     */
    public static void initWheelDatePicker(AbActivity myActivity, TextView tvText, Wheels mWheelViewY, Wheels mWheelViewM, Wheels mWheelViewD, int year, int month, int day, int startYear, int yearInterval, boolean b) {
        // Same month-length lists as the month-day picker; both listeners below capture them.
        final String[] big_num = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] little_num = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(big_num);
        final List<String> list_little = Arrays.asList(little_num);

        Calendar calendar = Calendar.getInstance();
        // The year wheel covers startYear to startYear + yearInterval; with 2000 and 30 that is
        // 2000 through 2030.
        int endYear = startYear + yearInterval;
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DATE);
        }

        // Initial label in year-month-day order, e.g. "2024-3-7" before formatting; only this line
        // writes it, the listeners never do.
        tvText.setText(AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day));

        // Anonymous adapter that reports a maximum length of 5, one more than a four-digit year,
        // in place of whatever the numeric adapter would report for the range.
        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        // The index is the offset from startYear: year 2024 with startYear 2000 selects index 24,
        // so year must lie between startYear and endYear to point at a listed entry.
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        // The initial day range takes February's length from the given or current year, e.g. month
        // 2 of 2024 gives 29 days.
        if (list_big.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        } else {
            if (AbDateUtil.isLeapYear(year)) {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            } else {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
            }
        }

        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(myActivity.getString(R.string.ab_day));
        // Applied after the day adapter so that day - 1 indexes the range just chosen.
        mWheelViewD.setCurrentItem(day - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(Integer.MIN_VALUE);

        //滚动监听
        AbOnWheelChangedListener wheelListener_Y = new AbOnWheelChangedListener() {
            // A year change only alters February, but this listener rebuilds the day wheel for any
            // month, reading the month from the month wheel's current index.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                // The listener's year argument is the new wheel index, so adding startYear
                // restores the calendar year: index 24 with startYear 2000 is 2024.
                int selectedY = year + startYear;
                // The day list may have shrunk, so the selection goes back to day 1 to stay in
                // range.
                int selectedM = mWheelViewM.getCurrentItem();
                // The month wheel index is 0-based, so +1 gives the month number looked up in the
                // lists; index 1 means February and falls through to the leap test.
                if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    // The leap test uses the year computed from the listener's argument: moving
                    // from 2023 to 2024 with February shown widens the days from 28 to 29.
                    if (AbDateUtil.isLeapYear(selectedY)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        //滚动监听
        AbOnWheelChangedListener wheelListener_M = new AbOnWheelChangedListener() {
            // A month change rebuilds the day wheel from the new month; the year comes from the
            // year wheel, since this listener isn't told it.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int month) {
                // New 0-based month index plus 1: index 3 becomes April, found in list_little,
                // giving 30 days.
                int selectedM = month + 1;
                if (list_big.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    // The year wheel's current index plus startYear gives the displayed year for
                    // February's leap test, e.g. index 24 with startYear 2000 checks 2024.
                    if (AbDateUtil.isLeapYear(mWheelViewY.getCurrentItem() + startYear)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                // Moving from March 31 (index 30) to April leaves only indices 0-29, so the
                // selection goes back to index 0.
                mWheelViewD.setCurrentItem(0);
            }
        };

        // Attached last, after every wheel has its adapter and starting position; each listener
        // reads the other wheel, so both must already be set up.
        mWheelViewY.addChangingListener(wheelListener_Y);
        mWheelViewM.addChangingListener(wheelListener_M);
    }

    /**
     * 初始化日期
     *
     * @param myActivity  必须
     * @param mWheelViewY 年选择
     * @param mWheelViewM 月选择
     * @param mWheelViewD 日选择
     * @param year        默认0（当前年）
     * @param month       默认0（当前月）
     * @param day         默认0（当前日）
     * @param startYear   开始年份
     * @param yearSize    结束年份与开始年份的差
     * @param b           未使用
     */
    public static void initWheelDatePickerData(Activity myActivity, Wheels mWheelViewY, Wheels mWheelViewM, Wheels mWheelViewD, int year, int month, int day, int startYear, int yearSize, boolean b) {
        // Same year-month-day setup as the AbActivity initWheelDatePicker, but it takes a plain
        // Activity and no TextView, so nothing outside the wheels shows the date.
        final String[] big_num = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] little_num = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(big_num);
        final List<String> list_little = Arrays.asList(little_num);

        Calendar calendar = Calendar.getInstance();
        // yearSize is the span added to startYear; 2010 with 20 ends the wheel at 2030.
        int endYear = startYear + yearSize;
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DATE);
        }

        // The year adapter reports a maximum length of 5, as in the other year wheels.
        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        // year - startYear maps the year to its wheel index; 2015 with startYear 2010 is index 5.
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        // 31, 30 or February's 28/29 days, decided from the initial month and year.
        if (list_big.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        } else {
            if (AbDateUtil.isLeapYear(year)) {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            } else {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
            }
        }

        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(myActivity.getString(R.string.ab_day));
        mWheelViewD.setCurrentItem(day - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(Integer.MIN_VALUE);

        //滚动监听
        AbOnWheelChangedListener wheelListener_Y = new AbOnWheelChangedListener() {
            // Rebuilds the day range from the month wheel's current item and the newly selected
            // year, then returns the day to index 0.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                int selectedY = year + startYear;
                int selectedM = mWheelViewM.getCurrentItem();
                // getCurrentItem() + 1 converts the month index to 1-12 for the list lookup.
                if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(selectedY)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        //滚动监听
        AbOnWheelChangedListener wheelListener_M = new AbOnWheelChangedListener() {
            // On a month scroll, the new index + 1 is the month; February checks the year wheel's
            // current year for leap status.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int month) {
                int selectedM = month + 1;
                if (list_big.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    // The year comes from the year wheel's position offset by startYear, which
                    // ties the two wheels together.
                    if (AbDateUtil.isLeapYear(mWheelViewY.getCurrentItem() + startYear)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        // Both listeners are registered after setup; each one only changes the day wheel.
        mWheelViewY.addChangingListener(wheelListener_Y);
        mWheelViewM.addChangingListener(wheelListener_M);

    }

    /**
     * 初始化日期
     *
     * @param myActivity   必须
     * @param tvText1      日期显示
     * @param mWheelViewY  年选择
     * @param mWheelViewM  月选择
     * @param mWheelViewD  日选择
     * @param year         默认0（当前年）
     * @param month        默认0（当前月）
     * @param day          默认0（当前日）
     * @param startYear    开始年份
     * @param yearInterval 结束年份与开始年份的差
     * @param b            未使用
     */
    public static void initWheelDatePickerShowText(AbActivity myActivity, TextView tvText1, Wheels mWheelViewY, Wheels mWheelViewM, Wheels mWheelViewD, int year, int month, int day, int startYear, int yearInterval, boolean b) {
        // Same behaviour as the AbActivity initWheelDatePicker, with the display view named
        // tvText1.
        final String[] big_num = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] little_num = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(big_num);
        final List<String> list_little = Arrays.asList(little_num);

        Calendar calendar = Calendar.getInstance();
        int endYear = startYear + yearInterval;
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DATE);
        }

        // The initial date goes to tvText1 in year-month-day order; 2024, 3, 7 gives "2024-3-7"
        // before AbStrUtil.dateTimeFormat.
        tvText1.setText(AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day));

        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        // With startYear 1990 and yearInterval 50, year 2024 sits at index 34 of the 1990-2040
        // wheel.
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        // February's length comes from the initial year here; afterwards the listeners take it
        // from the year wheel.
        if (list_big.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        } else {
            if (AbDateUtil.isLeapYear(year)) {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            } else {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
            }
        }

        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(myActivity.getString(R.string.ab_day));
        mWheelViewD.setCurrentItem(day - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(Integer.MIN_VALUE);

        //滚动监听
        AbOnWheelChangedListener wheelListener_Y = new AbOnWheelChangedListener() {
            // Same year-change handling as initWheelDatePicker: recompute the day range from the
            // month wheel and the new year, then select day 1.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                int selectedY = year + startYear;
                int selectedM = mWheelViewM.getCurrentItem();
                if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(selectedY)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        //滚动监听
        AbOnWheelChangedListener wheelListener_M = new AbOnWheelChangedListener() {
            // Month-change handling: new index + 1 picks the month, February consults the year
            // wheel, then day 1 is selected.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int month) {
                int selectedM = month + 1;
                if (list_big.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(mWheelViewY.getCurrentItem() + startYear)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        // The order of registration doesn't matter to the logic, since each listener only rebuilds
        // the day wheel.
        mWheelViewY.addChangingListener(wheelListener_Y);
        mWheelViewM.addChangingListener(wheelListener_M);
    }


    /**
     * 初始化日期（日期显示以“/”分隔）
     *
     * @param myActivity   必须
     * @param tvText1      日期显示
     * @param mWheelViewY  年选择
     * @param mWheelViewM  月选择
     * @param mWheelViewD  日选择
     * @param year         默认0（当前年）
     * @param month        默认0（当前月）
     * @param day          默认0（当前日）
     * @param startYear    开始年份
     * @param yearInterval 结束年份与开始年份的差
     * @param b            未使用
     */
    public static void initWheelDatePickerShowText1(AbActivity myActivity, TextView tvText1, Wheels mWheelViewY, Wheels mWheelViewM, Wheels mWheelViewD, int year, int month, int day, int startYear, int yearInterval, boolean b) {
        // Identical wheel setup to initWheelDatePickerShowText; only the initial text differs.
        final String[] big_num = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] little_num = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(big_num);
        final List<String> list_little = Arrays.asList(little_num);

        Calendar calendar = Calendar.getInstance();
        int endYear = startYear + yearInterval;
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DATE);
        }

        // After formatting, every "-" in the result becomes "/", so a formatted "2024-03-07" would
        // read "2024/03/07".
        tvText1.setText(AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day).replace("-", "/"));

        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        // The initial year index is year - startYear, as in the other year wheels.
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        if (list_big.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        } else {
            if (AbDateUtil.isLeapYear(year)) {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            } else {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
            }
        }

        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(myActivity.getString(R.string.ab_day));
        mWheelViewD.setCurrentItem(day - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(Integer.MIN_VALUE);

        //滚动监听
        AbOnWheelChangedListener wheelListener_Y = new AbOnWheelChangedListener() {
            // A year scroll rebuilds the day wheel from the month wheel's index + 1 and the new
            // year; February of a leap year gets 29 days.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                int selectedY = year + startYear;
                int selectedM = mWheelViewM.getCurrentItem();
                if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(selectedY)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        //滚动监听
        AbOnWheelChangedListener wheelListener_M = new AbOnWheelChangedListener() {
            // A month scroll rebuilds the day wheel; the leap test uses the year wheel's current
            // index plus startYear.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int month) {
                int selectedM = month + 1;
                if (list_big.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(mWheelViewY.getCurrentItem() + startYear)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        // The listeners only adjust the day wheel; tvText1 keeps the initial date.
        mWheelViewY.addChangingListener(wheelListener_Y);
        mWheelViewM.addChangingListener(wheelListener_M);
    }

    /**
     * 初始化日期
     *
     * @param myActivity   必须
     * @param mWheelViewY  年选择
     * @param mWheelViewM  月选择
     * @param mWheelViewD  日选择
     * @param year         默认0（当前年）
     * @param month        默认0（当前月）
     * @param day          默认0（当前日）
     * @param startYear    开始年份
     * @param yearInterval 结束年份与开始年份的差
     * @param b            未使用
     */
    public static void initDateSettingKpiDay(Activity myActivity, Wheels mWheelViewY, Wheels mWheelViewM, Wheels mWheelViewD, int year, int month, int day, int startYear, int yearInterval, boolean b) {
        // Year-month-day picker with the same setup and listeners as initWheelDatePickerData:
        // cyclic wheels and no text view.
        final String[] big_num = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] little_num = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(big_num);
        final List<String> list_little = Arrays.asList(little_num);

        Calendar calendar = Calendar.getInstance();
        int endYear = startYear + yearInterval;
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            day = calendar.get(Calendar.DATE);
        }

        // The year range runs from startYear to startYear + yearInterval, with the adapter's
        // maximum length set to 5.
        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        // Each wheel is positioned only after its adapter is set, since the index refers to that
        // adapter's list.
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        if (list_big.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month))) {
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        } else {
            if (AbDateUtil.isLeapYear(year)) {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            } else {
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
            }
        }

        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(myActivity.getString(R.string.ab_day));
        mWheelViewD.setCurrentItem(day - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(Integer.MIN_VALUE);

        //滚动监听
        AbOnWheelChangedListener wheelListener_Y = new AbOnWheelChangedListener() {
            // Keeps the day count consistent with the newly selected year and the month currently
            // shown, then resets to day 1.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                int selectedY = year + startYear;
                int selectedM = mWheelViewM.getCurrentItem();
                if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(selectedY)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        //滚动监听
        AbOnWheelChangedListener wheelListener_M = new AbOnWheelChangedListener() {
            // Keeps the day count consistent with the new month and the year wheel's year, then
            // resets to day 1.
            @Override
            public void onChanged(Wheels wheel, int oldValue, int month) {
                int selectedM = month + 1;
                if (list_big.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(selectedM))) {
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                } else {
                    if (AbDateUtil.isLeapYear(mWheelViewY.getCurrentItem() + startYear)) {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    } else {
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    }
                }
                mWheelViewD.setCurrentItem(0);
            }
        };

        // The year and month listeners are attached last, once the day wheel has its first
        // adapter.
        mWheelViewY.addChangingListener(wheelListener_Y);
        mWheelViewM.addChangingListener(wheelListener_M);

    }

    /**
     * Year-and-week picker: a non-cyclic year wheel from startYear to endYear (an absolute year
     * here, not an interval) and a week wheel of 1-53 or, for the current year, 1 up to the
     * current week, so later weeks can't be picked.
     */
    public static void initDateSettingKpiWeek(final AbActivity myActivity, Wheels mWheelViewY, final Wheels mWheelViewW, int year, int week, int startYear, int endYear, boolean b) {

        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (week == 0) {
            // A 0 week means the current Calendar.WEEK_OF_YEAR, whose numbering follows the
            // calendar's first-day-of-week and minimal-days settings from the default locale.
            week = calendar.get(Calendar.WEEK_OF_YEAR);
        }

        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        // Non-cyclic, unlike the date pickers, so scrolling stops at startYear and endYear instead
        // of wrapping.
        mWheelViewY.setCyclic(false);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);


        // 当前年份只能选到本周
        if (year == calendar.get(Calendar.YEAR)) {
            // currentWeekCap supplies the upper bound, e.g. in week 20 the wheel holds 1-20; other
            // years get a fixed 1-53.
            mWheelViewW.setAdapter(new AbNumericWheelAdapter(1, currentWeekCap(calendar)));
        } else {
            mWheelViewW.setAdapter(new AbNumericWheelAdapter(1, 53));
        }
        mWheelViewW.setCyclic(false);
        mWheelViewW.setLabel(myActivity.getString(R.string.ab_week));
        // week - 1 converts the 1-based week to an index; week 20 selects index 19.
        mWheelViewW.setCurrentItem(week - 1);
        mWheelViewW.setValueTextSize(32);
        mWheelViewW.setLabelTextSize(30);
        mWheelViewW.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewY.addChangingListener(new AbOnWheelChangedListener() {
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                // The listener's year argument is the new index; adding startYear gives the year
                // to compare with the current one.
                int selectedY = year + startYear;
                // calendar was captured when the picker was set up, so "current year" and the week
                // cap reflect that moment, not the time of scrolling.
                if (selectedY == calendar.get(Calendar.YEAR)) {
                    mWheelViewW.setAdapter(new AbNumericWheelAdapter(1, currentWeekCap(calendar)));
                } else {
                    mWheelViewW.setAdapter(new AbNumericWheelAdapter(1, 53));
                }
                // Goes back to week 1, since switching to the current year can shrink the list
                // below the old index, e.g. from week 40 of last year to a 1-20 wheel.
                mWheelViewW.setCurrentItem(0);
            }
        });
    }

    /**
     * Week of year for the cap of the current year; a December date already counted as week 1
     * gets the last week of this year instead.
     */
    private static int currentWeekCap(Calendar calendar) {
        // WEEK_OF_YEAR of the captured calendar, e.g. 20 in mid-May.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        // A January date in week 1 keeps 1. getActualMaximum returns the largest WEEK_OF_YEAR
        // value for the calendar's year, 52 or 53, so a late-December date doesn't shrink the
        // wheel to a single week.
        if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            week = calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
        }
        return week;
    }

    /**
     * Year-and-month picker: a non-cyclic year wheel from startYear to endYear and a month wheel
     * of 1-12, cut to 1 through the current month when the current year is shown.
     */
    public static void initDateSettingKpiMonth(final AbActivity myActivity, Wheels mWheelViewY, final Wheels mWheelViewM, int year, int month, int startYear, int endYear, boolean b) {

        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }

        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        // Neither wheel wraps around, so the ends of the year range and the month cap are hard
        // stops.
        mWheelViewY.setCyclic(false);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);


        // 当前年份只能选到本月
        if (year == calendar.get(Calendar.YEAR)) {
            // Calendar.MONTH is 0-based, so +1 is both the count and the last month: in June (5)
            // the wheel holds 1-6.
            mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, calendar.get(Calendar.MONTH) + 1));
        } else {
            mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        }
        mWheelViewM.setCyclic(false);
        mWheelViewM.setLabel(myActivity.getString(R.string.ab_month));
        // month - 1 is the 0-based position; month 4 selects index 3.
        mWheelViewM.setCurrentItem(month - 1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewY.addChangingListener(new AbOnWheelChangedListener() {
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                // The index plus startYear is the selected year, compared with the year captured
                // at setup.
                int selectedY = year + startYear;
                // Selecting the current year caps the months at the setup month; any other year,
                // past or future, gets all twelve.
                if (selectedY == calendar.get(Calendar.YEAR)) {
                    mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, calendar.get(Calendar.MONTH) + 1));
                } else {
                    mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
                }
                // Resets to January because the list may have shrunk from 12 entries to fewer.
                mWheelViewM.setCurrentItem(0);
            }
        });
    }


    /**
     * Year-and-quarter picker: a non-cyclic year wheel from startYear to endYear and a quarter
     * wheel of 1-4, limited to 1 through the present quarter in the current year. The month
     * argument, or the current month, picks the starting quarter.
     */
    public static void initDateSettingKpiQuarter(final AbActivity myActivity, Wheels mWheelViewY, final Wheels mWheelViewQ, int year, int month, int startYear, int endYear, boolean b) {

        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        // Months 1-3, 4-6, 7-9 and 10-12 map to quarters 1-4; month 8 gives quarter 3, the same as
        // (8 + 2) / 3.
        int mQuarter = 0;//1、2、3、4表示第一至第四季度，月份无效时为0
        if (month >= 1 && month <= 3) {
            mQuarter = 1;
        } else if (month >= 4 && month <= 6) {
            mQuarter = 2;
        } else if (month >= 7 && month <= 9) {
            mQuarter = 3;
        } else if (month >= 10 && month <= 12) {
            mQuarter = 4;
        }


        // Year adapter with maximum length 5, non-cyclic like the other reporting-period pickers.
        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(false);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);


        // In the current year the quarter wheel ends at the present quarter, derived from the
        // captured calendar's month; in May that is quarter 2, giving 1-2.
        if (year == calendar.get(Calendar.YEAR)) {
            int quarter = 0;//1、2、3、4表示第一至第四季度，月份无效时为0
            if (calendar.get(Calendar.MONTH) + 1 >= 1 && calendar.get(Calendar.MONTH) + 1 <= 3) {
                quarter = 1;
            } else if (calendar.get(Calendar.MONTH) + 1 >= 4 && calendar.get(Calendar.MONTH) + 1 <= 6) {
                quarter = 2;
            } else if (calendar.get(Calendar.MONTH) + 1 >= 7 && calendar.get(Calendar.MONTH) + 1 <= 9) {
                quarter = 3;
            } else if (calendar.get(Calendar.MONTH) + 1 >= 10 && calendar.get(Calendar.MONTH) + 1 <= 12) {
                quarter = 4;
            }

            // quarter is 1-4 here: Calendar.MONTH + 1 lies in 1-12, so one branch above always
            // matches.
            mWheelViewQ.setAdapter(new AbNumericWheelAdapter(1, quarter));
        } else {
            mWheelViewQ.setAdapter(new AbNumericWheelAdapter(1, 4));
        }
        mWheelViewQ.setCyclic(false);
        mWheelViewQ.setLabel(myActivity.getString(R.string.ab_quarter2));
        // mQuarter - 1 is the index: quarter 3 selects index 2.
        mWheelViewQ.setCurrentItem(mQuarter - 1);
        mWheelViewQ.setValueTextSize(32);
        mWheelViewQ.setLabelTextSize(30);
        mWheelViewQ.setLabelTextColor(Integer.MIN_VALUE);

        mWheelViewY.addChangingListener(new AbOnWheelChangedListener() {
            @Override
            public void onChanged(Wheels wheel, int oldValue, int year) {
                // Same quarter derivation as at setup, recomputed from the captured calendar on
                // every scroll.
                int selectedY = year + startYear;
                int currentYear = calendar.get(Calendar.YEAR);
                int quarter = 0;
                // This local month shadows the outer month parameter and holds the setup instant's
                // 1-based month, not anything from the wheel.
                int month = calendar.get(Calendar.MONTH) + 1;
                if (month >= 1 && month <= 3) {
                    quarter = 1;
                } else if (month >= 4 && month <= 6) {
                    quarter = 2;
                } else if (month >= 7 && month <= 9) {
                    quarter = 3;
                } else if (month >= 10 && month <= 12) {
                    quarter = 4;
                }
                // Only the current year is capped; in October the cap is 4, so every year then
                // offers quarters 1-4.
                if (selectedY == currentYear) {
                    mWheelViewQ.setAdapter(new AbNumericWheelAdapter(1, quarter));
                } else {
                    mWheelViewQ.setAdapter(new AbNumericWheelAdapter(1, 4));
                }
                // Back to the first quarter, because the list may have shrunk.
                mWheelViewQ.setCurrentItem(0);
            }
        });
    }

    /**
     * A single non-cyclic year wheel from startYear to endYear; a 0 year selects the current year.
     * No listener is attached because no other wheel depends on it.
     */
    public static void initDateSettingKpiYear(final AbActivity myActivity, Wheels mWheelViewY, int year, int startYear, int endYear, boolean b) {

        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
        }

        mWheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear) {
            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        mWheelViewY.setCyclic(false);
        mWheelViewY.setLabel(myActivity.getString(R.string.ab_year));
        // year - startYear is the index: 2024 with startYear 2020 selects index 4.
        mWheelViewY.setCurrentItem(year - startYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(Integer.MIN_VALUE);
    }

    /**
     * 初始化时间
     *
     * @param myActivity  必须
     * @param amPmWheel   上午/下午选择
     * @param hourWheel   小时选择
     * @param minuteWheel 分钟选择
     * @param hour        默认0（当前小时）
     * @param minute      默认0（当前分钟）
     * @param b           未使用
     */
    public static void initWheelTimePicker(final AbActivity myActivity, Wheels amPmWheel, Wheels hourWheel, Wheels minuteWheel, int hour, int minute, boolean b) {
        // A 0 hour or minute means now, so midnight or minute 0 can't be requested; either becomes
        // the current value.
        Calendar calendar = Calendar.getInstance();
        if (hour == 0) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        if (minute == 0) {
            minute = calendar.get(Calendar.MINUTE);
        }
        AbStrUtil.dateTimeFormat(hour + ":" + minute);

        // Two labels from string resources, AM first, so index 0 is morning and index 1 afternoon.
        final List<String> list = new ArrayList<String>();
        list.add(myActivity.getString(R.string.time_am));
        list.add(myActivity.getString(R.string.time_pm));
        // The adapter's length argument is the AM label's length from AbStrUtil.strLength;
        // non-cyclic so the wheel stops at its two entries.
        amPmWheel.setAdapter(new AbStringWheelAdapter(list, AbStrUtil.strLength(myActivity.getString(R.string.time_am))));
        amPmWheel.setCyclic(false);
        amPmWheel.setValueTextSize(30);
        amPmWheel.setLabelTextColor(Integer.MIN_VALUE);

        // Hours start at 0, so the index equals the hour: 14 selects index 14, shown as 14.
        hourWheel.setAdapter(new AbNumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        // The hour wheel runs 0-23 on its own; the AM/PM listener below has an empty body, so the
        // two wheels aren't linked.
        hourWheel.setCurrentItem(hour);
        hourWheel.setValueTextSize(32);
        hourWheel.setLabelTextSize(30);
        hourWheel.setLabelTextColor(Integer.MIN_VALUE);
        minuteWheel.setAdapter(new AbNumericWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setCurrentItem(minute);
        minuteWheel.setValueTextSize(32);
        minuteWheel.setLabelTextSize(30);
        minuteWheel.setLabelTextColor(Integer.MIN_VALUE);

        amPmWheel.addChangingListener(new AbOnWheelChangedListener() {
            @Override
            public void onChanged(Wheels wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * 初始化营业时间选择（分钟以15分钟为间隔）
     *
     * @param myActivity       必须
     * @param startHourWheel   起始小时选择
     * @param startMinuteWheel 起始分钟选择
     * @param dividerWheel     分隔符
     * @param endHourWheel     结束小时选择
     * @param endMinuteWheel   结束分钟选择
     * @param startHour        默认0（当前小时）
     * @param startMinute      起始分钟
     * @param endHour          默认0（当前小时）
     * @param endMinute        结束分钟
     * @param b                未使用
     */
    public static void initWheelBusinessHourPicker(final AbActivity myActivity, Wheels startHourWheel, Wheels startMinuteWheel, Wheels dividerWheel, Wheels endHourWheel, Wheels endMinuteWheel, int startHour, int startMinute, int endHour, int endMinute, boolean b) {
        // Each value that is 0 becomes the current hour or minute, so with all four left at 0 the
        // start and end show the same time slot.
        Calendar calendar = Calendar.getInstance();
        int sh = startHour == 0 ? calendar.get(Calendar.HOUR_OF_DAY) : startHour;
        int sm = startMinute == 0 ? calendar.get(Calendar.MINUTE) : startMinute;
        int eh = endHour == 0 ? calendar.get(Calendar.HOUR_OF_DAY) : endHour;
        int em = endMinute == 0 ? calendar.get(Calendar.MINUTE) : endMinute;

        startHourWheel.setAdapter(new AbNumericWheelAdapter(0, 23));//营业时间的起始时只能选 0-23点
        startHourWheel.setCyclic(true);
        startHourWheel.setCurrentItem(sh);//设置默认时，小时
        startHourWheel.setValueTextSize(32);
        startHourWheel.setLabelTextSize(30);
        startHourWheel.setLabelTextColor(Integer.MIN_VALUE);

        List<String> list = new ArrayList<>();//设置营业时间的起始时分，只能选 00、15、30、45分
        list.add("00");
        list.add("15");
        list.add("30");
        list.add("45");
        // Minutes are strings for the quarter-hours; the adapter gets the length of "00" as its
        // length argument.
        startMinuteWheel.setAdapter(new AbStringWheelAdapter(list, AbStrUtil.strLength("00")));
        startMinuteWheel.setCyclic(true);
        // sm / 15 rounds down to a quarter-hour index: 0-14 give 0 ("00"), 37 gives 2 ("30"),
        // 45-59 give 3 ("45").
        startMinuteWheel.setCurrentItem(sm / 15);//设置默认时，分钟
        startMinuteWheel.setValueTextSize(32);
        startMinuteWheel.setLabelTextSize(30);
        startMinuteWheel.setLabelTextColor(Integer.MIN_VALUE);

        List<String> list1 = new ArrayList<>();
        list1.add("~");
        // A single "~" entry sits between start and end; non-cyclic so it stays on its one item.
        dividerWheel.setAdapter(new AbStringWheelAdapter(list1, AbStrUtil.strLength("~")));
        dividerWheel.setCyclic(false);
        dividerWheel.setValueTextSize(30);
        dividerWheel.setLabelTextColor(Integer.MIN_VALUE);


        endHourWheel.setAdapter(new AbNumericWheelAdapter(0, 23));//营业时间的结束时只能选0-23点
        endHourWheel.setCyclic(true);
        endHourWheel.setCurrentItem(eh);//设置默认时，小时
        endHourWheel.setValueTextSize(32);
        endHourWheel.setLabelTextSize(30);
        endHourWheel.setLabelTextColor(Integer.MIN_VALUE);

        List<String> list2 = new ArrayList<>();//设置营业时间的结束时分，只能选 00、15、30、45分
        list2.add("00");
        list2.add("15");
        list2.add("30");
        list2.add("45");
        endMinuteWheel.setAdapter(new AbStringWheelAdapter(list2, AbStrUtil.strLength("00")));
        endMinuteWheel.setCyclic(true);
        // The end minute snaps down the same way: 59 gives index 3, "45". No listeners link the
        // start and end wheels, so each is set independently.
        endMinuteWheel.setCurrentItem(em / 15);//设置默认时，分钟
        endMinuteWheel.setValueTextSize(32);
        endMinuteWheel.setLabelTextSize(30);
        endMinuteWheel.setLabelTextColor(Integer.MIN_VALUE);
    }
}
