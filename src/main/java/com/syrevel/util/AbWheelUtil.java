/*
 * Sets up groups of AbWheelView scroll wheels as pickers for a date, a week, month, quarter or
 * year, a clock time, or a start and end time range. Each method first replaces any input passed
 * as 0 with the matching field of a Calendar read at call time. It then gives each wheel a numeric
 * or string adapter, a starting index, cyclic mode, text sizes and a unit label. Where one wheel's
 * range depends on another, a change listener rebuilds the dependent wheel's adapter and moves it
 * back to its first entry. That covers days from month and leap year, and weeks, months or
 * quarters capped at today for the current year. The class keeps no state, so the current
 * selection lives only in the wheel views and in the values the listeners capture.
 */
package com.syrevel.util;

import android.app.Activity;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbOnWheelChangedListener;
import com.ab.view.wheel.AbStringWheelAdapter;
import com.ab.view.wheel.AbWheelView;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static and there are no fields, so each call works only on the views and numbers
 * passed to it and can be made from any activity.
 */
public class AbWheelUtil {
    //设置日期选择的初始化
    public static void initWheelDatePicker(final Activity activity,final TextView mTextView, final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, int month, int day, int year, boolean isDebug) {

        // Months with 31 days, held as strings because they are looked up with String.valueOf of a
        // month number; any month in neither list is treated as February.
        final String[] monthbig = { "1", "3", "5", "7", "8", "10", "12" };
        // Months with 30 days; together with the list above this covers eleven of the twelve
        // months, leaving February for the leap-year branch.
        final String[] monthlittle = { "4", "6", "9", "11" };
        int curMonth = month;
        int curDay = day;

        //初始化时间
        Calendar calendar = Calendar.getInstance();
        // A month of 0 means no month was given; Calendar.MONTH counts from 0, so January reads as
        // 0 and the +1 turns it into month 1.
        if (month == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        // A day of 0 likewise means unset and is replaced by today's day of the month, so day 0
        // itself can never be preselected.
        if (day == 0) {
            curDay = calendar.get(Calendar.DATE);
        }

        //设置文字
        mTextView.setText(AbStrUtil.dateTimeFormat(curMonth + "-" + curDay));
        // Fixed-size list views over the arrays, used only for contains lookups; a month of 13 or
        // 0 matches neither list and would fall into the February branch.
        final List<String> list_big = Arrays.asList(monthbig);
        final List<String> list_little = Arrays.asList(monthlittle);

        // Month wheel shows 1 to 12 and wraps around, so its index is always month minus one, e.g.
        // July is index 6.
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        mWheelViewM.setCurrentItem(curMonth-1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        // 0x80000000 is an ARGB color int with alpha 0x80 on black, giving half-transparent unit
        // labels.
        mWheelViewM.setLabelTextColor(0x80000000);

        // Picks the day range for the starting month. For example month 9 is in the 30-day list,
        // so the wheel shows 1 to 30, while month 2 checks the year: 2024 is leap and gives 1 to
        // 29. Here the year argument is used as passed, with no default from the Calendar applied
        // to it.
        if(list_big.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
        }else if(list_little.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        }else{
            if(AbDateUtil.isLeapYear(year))//闰年
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            else
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
        }
        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(activity.getString(R.string.ab_day));//单位
        // Day index is day minus one, e.g. day 15 is index 14; no clamping happens here, so a day
        // beyond the chosen month's range is passed on unchanged.
        mWheelViewD.setCurrentItem(curDay - 1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(0x80000000);

        //添加月监听
        mWheelViewM.addChangingListener(new AbOnWheelChangedListener(){
            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                // Wheel indexes start at 0, so newValue 1 means February and takes the leap-year
                // branch below.
                int month_num = newValue+1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if(list_big.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else{
                    // This picker has no year wheel, so February's length always comes from the
                    // captured year argument, fixed for the life of the listener.
                    if(AbDateUtil.isLeapYear(year))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // The day returns to 1 on every month change, even between months of equal length,
                // e.g. moving from March 20 to May lands on May 1.
                mWheelViewD.setCurrentItem(0);
            }
        });

    }

    /**
     * Year, month and day picker that also writes the starting date into mTextView. The years run
     * from minYear to minYear plus maxYear, so maxYear acts as a count of extra years rather than
     * a last year. Two listeners keep the day wheel valid: one reacts to year changes for
     * February, the other to month changes.
     */
    public static void initWheelDatePicker(final AbActivity activity,final TextView mTextView, final AbWheelView mWheelViewY, final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, int year,int month, int day,int minYear,int maxYear,boolean isDebug){

        // Turns the span into the last year shown: minYear 1990 with maxYear 60 gives years 1990
        // to 2050.
        maxYear = minYear + maxYear;
        final String[] monthbig = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] monthlittle = { "4", "6", "9", "11" };
        int curYear = year;
        int curMonth = month;
        int curDay = day;


        //初始化时间
        Calendar calendar = Calendar.getInstance();
        // Year 0 means unset and becomes the current calendar year, so this default also feeds the
        // leap-year test below.
        if (year == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            curDay = calendar.get(Calendar.DATE);
        }

        //设置文字
        mTextView.setText(AbStrUtil.dateTimeFormat(curYear + "-" + curMonth + "-" + curDay));
        final List<String> list_big = Arrays.asList(monthbig);
        final List<String> list_little = Arrays.asList(monthlittle);

        // Year adapter spans minYear to the computed maxYear inclusive; its maximum item length is
        // fixed at 5 rather than left to the adapter.
        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(minYear, maxYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        mWheelViewY.setAdapter(adapter);
        // Cyclic, so scrolling past the last year wraps to minYear; the listeners still get an
        // index that maps straight back to a year.
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        // Index is year minus minYear, e.g. 2024 minus 1990 is index 34; a starting year below
        // minYear gives a negative index, which is passed on as is.
        mWheelViewY.setCurrentItem(curYear - minYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(0x80000000);


        //设置"月"的显示数据
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        mWheelViewM.setCurrentItem(curMonth-1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(0x80000000);



        // Same month-length choice as the month-only picker, but February now tests curYear, which
        // has already been defaulted: February 2023 gives 1 to 28, February 2024 gives 1 to 29.
        if(list_big.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

        }else if(list_little.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        }else{
            if(AbDateUtil.isLeapYear(curYear))//闰年
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            else
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
        }
        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(activity.getString(R.string.ab_day));//单位
        // Day index is day minus one, set after the day adapter so it indexes into the range just
        // chosen.
        mWheelViewD.setCurrentItem(curDay-1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(0x80000000);




        //添加年监听
        final int finalMinYear = minYear;
        AbOnWheelChangedListener wheelListenerY=new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Converts the year wheel index back to a year: index 34 with minYear 1990 is
                // 2024.
                int year_num = newValue+ finalMinYear;
                //判断大小月及是否闰年,用来确定"日"的数据
                int curMonth = mWheelViewM.getCurrentItem();
                // Month number is the month wheel's index plus one; only February actually depends
                // on the year, but the day adapter is rebuilt for every month.
                if(list_big.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else{
                    if(AbDateUtil.isLeapYear(year_num))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // The day list may have shrunk, so the selection goes back to day 1 to stay in
                // range.
                mWheelViewD.setCurrentItem(0);
            }
        };
        //添加月监听
        AbOnWheelChangedListener wheelListenerM=new AbOnWheelChangedListener() {

            // Mirrors the year listener from the month side, so whichever wheel moves, the day
            // range matches both the month and the year on screen.
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                int month_num = newValue+1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if(list_big.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else {
                    // Reads the year from the year wheel's current index, e.g. index 10 with
                    // minYear 1990 is 2000, which is leap, so February gets 29 days.
                    if(AbDateUtil.isLeapYear(finalMinYear + mWheelViewY.getCurrentItem()))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // Back to day 1 after any month change, matching the year listener's reset.
                mWheelViewD.setCurrentItem(0);
            }
        };
        // Listeners are attached only after every initial adapter and index is set, so none of the
        // setup calls above runs with a listener in place.
        mWheelViewY.addChangingListener(wheelListenerY);
        mWheelViewM.addChangingListener(wheelListenerM);
    }

    /**
     * Same three linked wheels and listeners as the text-showing picker, but with no TextView; it
     * takes a plain Activity, used only to read the unit label strings.
     */
    public static void initWheelDatePickerData(Activity activity, final AbWheelView mWheelViewY, final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, int year, int month, int day, int minYear,int maxYear,boolean isDebug){

        // As in the other year pickers, maxYear is a span: minYear 2000 with maxYear 30 covers
        // 2000 to 2030.
        maxYear = minYear + maxYear;
        final String[] monthbig = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] monthlittle = { "4", "6", "9", "11" };

        int curYear = year;
        int curMonth = month;
        int curDay = day;


        //初始化时间
        Calendar calendar = Calendar.getInstance();
        // Each of year, month and day is defaulted on its own, so passing only the year still
        // gives today's month and day.
        if (year == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            curDay = calendar.get(Calendar.DATE);
        }

        // Lookup lists shared by the setup code and both listeners below; they are built once per
        // call and never changed.
        final List<String> list_big = Arrays.asList(monthbig);
        final List<String> list_little = Arrays.asList(monthlittle);

        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(minYear, maxYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        mWheelViewY.setAdapter(adapter);
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        // Starting index is the year minus minYear; a year of 2010 with minYear 2000 lands on
        // index 10.
        mWheelViewY.setCurrentItem(curYear - minYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(0x80000000);


        //设置"月"的显示数据
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        mWheelViewM.setCurrentItem(curMonth-1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(0x80000000);



        // Starting day range from the defaulted month and year, computed before the day index is
        // set so the index points into this range.
        if(list_big.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

        }else if(list_little.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        }else{
            if(AbDateUtil.isLeapYear(curYear))//闰年
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            else
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
        }
        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(activity.getString(R.string.ab_day));//单位
        // Starting day index; day 31 in a 30-day month is not clamped here.
        mWheelViewD.setCurrentItem(curDay-1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(0x80000000);




        //添加年监听
        final int finalMinYear = minYear;
        AbOnWheelChangedListener wheelListenerY=new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Year from index plus the captured minimum year, the same mapping used when the
                // wheel was filled.
                int year_num = newValue+ finalMinYear;
                //判断大小月及是否闰年,用来确定"日"的数据
                int curMonth = mWheelViewM.getCurrentItem();
                // Month again taken from the month wheel's index plus one, e.g. index 1 is
                // February and falls through to the leap-year test with year_num.
                if(list_big.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else{
                    if(AbDateUtil.isLeapYear(year_num))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // The day wheel returns to its first entry after every year change, not only when
                // February shrinks.
                mWheelViewD.setCurrentItem(0);
            }
        };
        //添加月监听
        AbOnWheelChangedListener wheelListenerM=new AbOnWheelChangedListener() {

            // Month listener; February's length comes from the year wheel's current position plus
            // the captured minimum year.
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                int month_num = newValue+1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if(list_big.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else {
                    // Leap check for the year on screen, e.g. index 4 with minYear 2000 is 2004,
                    // leap, so 29 days.
                    if(AbDateUtil.isLeapYear(finalMinYear + mWheelViewY.getCurrentItem()))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                mWheelViewD.setCurrentItem(0);
            }
        };
        // Both listeners are attached last, after the starting indexes are in place.
        mWheelViewY.addChangingListener(wheelListenerY);
        mWheelViewM.addChangingListener(wheelListenerM);

    }

    /**
     * Same linked year, month and day wheels as the other text-showing picker, writing the
     * starting date to mTextView once with dashes as separators; the maxYear argument is again a
     * span added to minYear.
     */
    public static void initWheelDatePickerShowText(final AbActivity activity,final TextView mTextView, final AbWheelView mWheelViewY, final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, int year,int month, int day,int minYear,int maxYear,boolean isDebug){

        // Span to last year: minYear 1950 with maxYear 100 gives 1950 to 2050.
        maxYear = minYear + maxYear;
        final String[] monthbig = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] monthlittle = { "4", "6", "9", "11" };
        int curYear = year;
        int curMonth = month;
        int curDay = day;


        //初始化时间
        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            curDay = calendar.get(Calendar.DATE);
        }

        //设置文字
        mTextView.setText(AbStrUtil.dateTimeFormat(curYear + "-" + curMonth + "-" + curDay));
        final List<String> list_big = Arrays.asList(monthbig);
        final List<String> list_little = Arrays.asList(monthlittle);

        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(minYear, maxYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        mWheelViewY.setAdapter(adapter);
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        // Year index is curYear minus minYear; with a defaulted year of 2024 and minYear 1950 that
        // is index 74.
        mWheelViewY.setCurrentItem(curYear - minYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(0x80000000);


        //设置"月"的显示数据
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        mWheelViewM.setCurrentItem(curMonth-1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(0x80000000);



        // Starting day range: month 4 is in the 30-day list, so the wheel shows 1 to 30 whatever
        // the year.
        if(list_big.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

        }else if(list_little.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        }else{
            if(AbDateUtil.isLeapYear(curYear))//闰年
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            else
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
        }
        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(activity.getString(R.string.ab_day));//单位
        mWheelViewD.setCurrentItem(curDay-1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(0x80000000);




        //添加年监听
        final int finalMinYear = minYear;
        AbOnWheelChangedListener wheelListenerY=new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Year from the wheel index; with minYear 1950, index 74 gives 2024.
                int year_num = newValue+ finalMinYear;
                //判断大小月及是否闰年,用来确定"日"的数据
                int curMonth = mWheelViewM.getCurrentItem();
                // Month number from the month wheel, then the same three-way split into 31, 30 or
                // February days.
                if(list_big.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else{
                    if(AbDateUtil.isLeapYear(year_num))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // Resets the day to 1 after the year moves.
                mWheelViewD.setCurrentItem(0);
            }
        };
        //添加月监听
        AbOnWheelChangedListener wheelListenerM=new AbOnWheelChangedListener() {

            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                int month_num = newValue+1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if(list_big.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else {
                    // Leap test on the year currently shown by the year wheel.
                    if(AbDateUtil.isLeapYear(finalMinYear + mWheelViewY.getCurrentItem()))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                mWheelViewD.setCurrentItem(0);
            }
        };
        // Registering after setup means the starting selections are in place before any listener
        // exists.
        mWheelViewY.addChangingListener(wheelListenerY);
        mWheelViewM.addChangingListener(wheelListenerM);
    }

    /**
     * Same linked year, month and day wheels and listeners as the other text-showing pickers,
     * except that the starting date shown in mTextView has every dash replaced by a slash after
     * formatting.
     */
    public static void initWheelDatePickerShowText1(final AbActivity activity,final TextView mTextView, final AbWheelView mWheelViewY, final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, int year,int month, int day,int minYear,int maxYear,boolean isDebug){

        // The last year is minYear plus the span, as in the other year pickers.
        maxYear = minYear + maxYear;
        final String[] monthbig = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] monthlittle = { "4", "6", "9", "11" };
        int curYear = year;
        int curMonth = month;
        int curDay = day;


        //初始化时间
        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            curDay = calendar.get(Calendar.DATE);
        }

        //设置文字,以"/"分隔
        mTextView.setText(AbStrUtil.dateTimeFormat(curYear + "-" + curMonth + "-" + curDay).replace("-", "/"));
        final List<String> list_big = Arrays.asList(monthbig);
        final List<String> list_little = Arrays.asList(monthlittle);

        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(minYear, maxYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        mWheelViewY.setAdapter(adapter);
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        // Year index is the defaulted year minus minYear.
        mWheelViewY.setCurrentItem(curYear - minYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(0x80000000);


        //设置"月"的显示数据
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        mWheelViewM.setCurrentItem(curMonth-1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(0x80000000);



        // Starting day range from month and leap year, before the day index is applied.
        if(list_big.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

        }else if(list_little.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        }else{
            if(AbDateUtil.isLeapYear(curYear))//闰年
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            else
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
        }
        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(activity.getString(R.string.ab_day));//单位
        mWheelViewD.setCurrentItem(curDay-1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(0x80000000);




        //添加年监听
        final int finalMinYear = minYear;
        AbOnWheelChangedListener wheelListenerY=new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Year from index plus the captured minimum.
                int year_num = newValue+ finalMinYear;
                //判断大小月及是否闰年,用来确定"日"的数据
                int curMonth = mWheelViewM.getCurrentItem();
                // Month from the month wheel's index plus one decides between 31, 30 and February.
                if(list_big.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else{
                    if(AbDateUtil.isLeapYear(year_num))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // Day goes back to the first entry after a year change.
                mWheelViewD.setCurrentItem(0);
            }
        };
        //添加月监听
        AbOnWheelChangedListener wheelListenerM=new AbOnWheelChangedListener() {

            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                int month_num = newValue+1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if(list_big.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else {
                    // Leap year for February is read from the year wheel at the time of the month
                    // change.
                    if(AbDateUtil.isLeapYear(finalMinYear + mWheelViewY.getCurrentItem()))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                mWheelViewD.setCurrentItem(0);
            }
        };
        // Listeners go on after all starting selections are set.
        mWheelViewY.addChangingListener(wheelListenerY);
        mWheelViewM.addChangingListener(wheelListenerM);
    }

    /**
     * Same linked year, month and day wheels as the non-text picker above it, with no TextView;
     * years span minYear to minYear plus maxYear, and both listeners keep the day range matched to
     * month and leap year.
     */
    public static void initDateSettingKpiDay(Activity activity, final AbWheelView mWheelViewY, final AbWheelView mWheelViewM, final AbWheelView mWheelViewD, int year, int month, int day, int minYear,int maxYear,boolean isDebug){

        // Span to last year, e.g. minYear 2015 and maxYear 15 gives 2015 to 2030.
        maxYear = minYear + maxYear;
        final String[] monthbig = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] monthlittle = { "4", "6", "9", "11" };

        int curYear = year;
        int curMonth = month;
        int curDay = day;


        //初始化时间
        Calendar calendar = Calendar.getInstance();
        // Zero year, month or day each default to today's value independently.
        if (year == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        if (day == 0) {
            curDay = calendar.get(Calendar.DATE);
        }

        final List<String> list_big = Arrays.asList(monthbig);
        final List<String> list_little = Arrays.asList(monthlittle);

        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(minYear, maxYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        mWheelViewY.setAdapter(adapter);
        mWheelViewY.setCyclic(true);
        mWheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        // Starting year index, curYear minus minYear.
        mWheelViewY.setCurrentItem(curYear - minYear);
        mWheelViewY.setValueTextSize(32);
        mWheelViewY.setLabelTextSize(30);
        mWheelViewY.setLabelTextColor(0x80000000);


        //设置"月"的显示数据
        mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        mWheelViewM.setCyclic(true);
        mWheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        mWheelViewM.setCurrentItem(curMonth-1);
        mWheelViewM.setValueTextSize(32);
        mWheelViewM.setLabelTextSize(30);
        mWheelViewM.setLabelTextColor(0x80000000);



        // Day range for the starting month; February uses the defaulted curYear.
        if(list_big.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

        }else if(list_little.contains(String.valueOf(curMonth))){
            mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
        }else{
            if(AbDateUtil.isLeapYear(curYear))//闰年
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
            else
                mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
        }
        mWheelViewD.setCyclic(true);
        mWheelViewD.setLabel(activity.getString(R.string.ab_day));//单位
        mWheelViewD.setCurrentItem(curDay-1);
        mWheelViewD.setValueTextSize(32);
        mWheelViewD.setLabelTextSize(30);
        mWheelViewD.setLabelTextColor(0x80000000);




        //添加年监听
        final int finalMinYear = minYear;
        AbOnWheelChangedListener wheelListenerY=new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Year number from the year wheel index.
                int year_num = newValue+ finalMinYear;
                //判断大小月及是否闰年,用来确定"日"的数据
                int curMonth = mWheelViewM.getCurrentItem();
                // Month number from the month wheel index plus one.
                if(list_big.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else{
                    if(AbDateUtil.isLeapYear(year_num))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                // Day selection returns to day 1.
                mWheelViewD.setCurrentItem(0);
            }
        };
        //添加月监听
        AbOnWheelChangedListener wheelListenerM=new AbOnWheelChangedListener() {

            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                int month_num = newValue+1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if(list_big.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                }else if(list_little.contains(String.valueOf(month_num))){
                    mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                }else {
                    // Leap check uses the year wheel's position plus the captured minimum.
                    if(AbDateUtil.isLeapYear(finalMinYear + mWheelViewY.getCurrentItem()))
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    else
                        mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                }
                mWheelViewD.setCurrentItem(0);
            }
        };
        // Listeners are added last.
        mWheelViewY.addChangingListener(wheelListenerY);
        mWheelViewM.addChangingListener(wheelListenerM);

    }

    /**
     *
     * 初始化周的选择器
     */
    public static void initDateSettingKpiWeek(final AbActivity activity,final AbWheelView wheelViewY, final AbWheelView wheelViewW, int YearItem, int WeekItem, int firstYear, int lastYear,boolean isDebug){


        // One Calendar captured for both setup and the listener, so the current year and week cap
        // stay those of the moment this method ran, even if the picker stays open past midnight at
        // year end.
        final Calendar calendar = Calendar.getInstance();
        int curYear = YearItem;
        int curWeek = WeekItem;

        // Year 0 means unset and becomes the current year.
        if (YearItem == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        // Week 0 becomes the current WEEK_OF_YEAR, whose numbering follows the Calendar's locale
        // rules for first day of week and minimal days in the first week.
        if (WeekItem == 0) {
            curWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        }

        // Here lastYear is the last year itself, not a span: firstYear 2020 and lastYear 2030 give
        // 2020 to 2030.
        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(firstYear, lastYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        wheelViewY.setAdapter(adapter);
        // Not cyclic, so the year wheel stops at both ends instead of wrapping.
        wheelViewY.setCyclic(false);
        wheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        wheelViewY.setCurrentItem(curYear - firstYear);
        wheelViewY.setValueTextSize(32);
        wheelViewY.setLabelTextSize(30);
        wheelViewY.setLabelTextColor(0x80000000);

        // The current year only offers weeks up to now: in week 20 the wheel shows 1 to 20. Any
        // other year gets 1 to 53 whatever its real week count.
        if(curYear == calendar.get(Calendar.YEAR)){
            wheelViewW.setAdapter(new AbNumericWheelAdapter(1, currentWeekCap(calendar)));
        }else{
            wheelViewW.setAdapter(new AbNumericWheelAdapter(1, 53));//一年最多53周
        }
        wheelViewW.setCyclic(false);
        wheelViewW.setLabel(activity.getString(R.string.ab_week));//单位
        // Week index is week minus one, e.g. week 20 is index 19.
        wheelViewW.setCurrentItem(curWeek - 1);
        wheelViewW.setValueTextSize(32);
        wheelViewW.setLabelTextSize(30);
        wheelViewW.setLabelTextColor(0x80000000);

        //添加年监听
        final int firstYear2 = firstYear;
        wheelViewY.addChangingListener(new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Year from index plus the captured first year, e.g. index 3 with 2020 is 2023.
                int year_num = newValue+ firstYear2;
                // Switching to the current year caps weeks at this week; switching away restores
                // the full 53.
                if(year_num == calendar.get(Calendar.YEAR)){
                    wheelViewW.setAdapter(new AbNumericWheelAdapter(1, currentWeekCap(calendar)));
                }else{
                    wheelViewW.setAdapter(new AbNumericWheelAdapter(1, 53));//一年最多53周
                }
                // Week goes back to week 1 after any year change, so a selection past the new cap
                // cannot remain.
                wheelViewW.setCurrentItem(0);
            }
        });

    }

    /**
     * Week of year for the cap of the current year; a December date already counted as week 1
     * gets the last week of this year instead.
     */
    private static int currentWeekCap(Calendar calendar) {
        // Week as the Calendar reports it for the captured date.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        // Late December can report week 1, meaning the week belongs to the next year; without this
        // check the current-year cap would become 1 and hide nearly every week.
        if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            week = calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
        }
        return week;
    }

    /**
     *
     * 初始化月的选择器
     */
    public static void initDateSettingKpiMonth(final AbActivity activity,final AbWheelView wheelViewY, final AbWheelView wheelViewM, int YearItem, int MonthItem, int firstYear, int lastYear,boolean isDebug){


        // Single captured Calendar, shared by setup and the listener, so "current year" and the
        // month cap are fixed at call time.
        final Calendar calendar = Calendar.getInstance();
        int curYear = YearItem;
        int curMonth = MonthItem;

        // Year 0 means unset and defaults to the current year.
        if (YearItem == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        // Month 0 means unset and becomes the current month; Calendar.MONTH counts from 0, hence
        // the +1.
        if (MonthItem == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }

        // Years from firstYear to lastYear inclusive, lastYear taken as an absolute year.
        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(firstYear, lastYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        wheelViewY.setAdapter(adapter);
        // Not cyclic, so the year wheel stops at firstYear and lastYear.
        wheelViewY.setCyclic(false);
        wheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        wheelViewY.setCurrentItem(curYear - firstYear);
        wheelViewY.setValueTextSize(32);
        wheelViewY.setLabelTextSize(30);
        wheelViewY.setLabelTextColor(0x80000000);

        // For the current year only months up to now are offered: with Calendar.MONTH 4 (May) the
        // wheel shows 1 to 5. Other years get all 12.
        if(curYear == calendar.get(Calendar.YEAR)){
            wheelViewM.setAdapter(new AbNumericWheelAdapter(1, calendar.get(Calendar.MONTH)+1));
        }else{
            wheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        }
        wheelViewM.setCyclic(false);
        wheelViewM.setLabel(activity.getString(R.string.ab_month));//单位
        // Month index is month minus one; a preset month later than the cap is not clamped here.
        wheelViewM.setCurrentItem(curMonth - 1);
        wheelViewM.setValueTextSize(32);
        wheelViewM.setLabelTextSize(30);
        wheelViewM.setLabelTextColor(0x80000000);

        //添加年监听
        final int firstYear2 = firstYear;
        wheelViewY.addChangingListener(new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Converts the wheel index back to a year, e.g. index 2 with firstYear 2022 is
                // 2024.
                int year_num = newValue+ firstYear2;
                // Compared with the year captured at setup, so the cap follows the date when the
                // picker was built.
                if(year_num == calendar.get(Calendar.YEAR)){
                    wheelViewM.setAdapter(new AbNumericWheelAdapter(1, calendar.get(Calendar.MONTH)+1));
                    // Both branches return to January so the selection fits the new, possibly
                    // shorter, list.
                    wheelViewM.setCurrentItem(0);
                }else{
                    wheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
                    wheelViewM.setCurrentItem(0);
                }
            }
        });

    }

    /**
     *
     * 初始化季度的选择器
     */
    public static void initDateSettingKpiQuarter(final AbActivity activity,final AbWheelView wheelViewY, final AbWheelView wheelViewQ, int YearItem, int MonthItem, int firstYear, int lastYear,boolean isDebug){


        // Captured once; both the starting cap and the listener's cap come from this snapshot.
        final Calendar calendar = Calendar.getInstance();
        int curYear = YearItem;
        int curMonth = MonthItem;
        // Holds the quarter number 1 to 4 for curMonth despite its name; it stays 0 if curMonth is
        // outside 1 to 12.
        int nowMonth = 0;

        // Year 0 defaults to the current year.
        if (YearItem == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        // Month 0 defaults to the current month, counted from 1.
        if (MonthItem == 0) {
            curMonth = calendar.get(Calendar.MONTH) + 1;
        }
        //判断当前季度
        if(curMonth >= 1 && curMonth <= 3)
            nowMonth = 1;
        else if(curMonth >= 4 && curMonth <= 6)
            nowMonth = 2;
        else if(curMonth >= 7 && curMonth <= 9)
            nowMonth = 3;
        else if(curMonth >= 10 && curMonth <= 12)
            nowMonth = 4;

        // Years firstYear to lastYear inclusive, lastYear being an absolute year.
        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(firstYear, lastYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        wheelViewY.setAdapter(adapter);
        // The year wheel does not wrap.
        wheelViewY.setCyclic(false);
        wheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        wheelViewY.setCurrentItem(curYear - firstYear);
        wheelViewY.setValueTextSize(32);
        wheelViewY.setLabelTextSize(30);
        wheelViewY.setLabelTextColor(0x80000000);

        // For the current year only quarters up to now are offered.
        if(curYear == calendar.get(Calendar.YEAR)){
            // Calendar.MONTH counts from 0, so integer division by 3 gives the quarter minus one:
            // August is MONTH 7, 7 / 3 is 2, plus 1 is quarter 3.
            wheelViewQ.setAdapter(new AbNumericWheelAdapter(1, calendar.get(Calendar.MONTH) / 3 + 1));
        }else{
            wheelViewQ.setAdapter(new AbNumericWheelAdapter(1, 4));
        }
        wheelViewQ.setCyclic(false);
        wheelViewQ.setLabel(activity.getString(R.string.ab_quarter));//单位
        // Quarter index is quarter minus one, e.g. May gives quarter 2 and index 1.
        wheelViewQ.setCurrentItem(nowMonth - 1);
        wheelViewQ.setValueTextSize(32);
        wheelViewQ.setLabelTextSize(30);
        wheelViewQ.setLabelTextColor(0x80000000);

        //添加年监听
        final int firstYear2 = firstYear;
        wheelViewY.addChangingListener(new AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

                // Year from index plus the captured first year.
                int year_num = newValue+ firstYear2;
                // Read from the captured Calendar, so each call of this listener sees the same
                // year and month as setup did.
                int nowYear = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;

                // Same month-to-quarter split as the setup code, giving the cap when the selected
                // year is the current one: month 11 gives 4.
                int nowQuarter = 0;
                if(month >= 1 && month <= 3)
                    nowQuarter = 1;
                else if(month >= 4 && month <= 6)
                    nowQuarter = 2;
                else if(month >= 7 && month <= 9)
                    nowQuarter = 3;
                else if(month >= 10 && month <= 12)
                    nowQuarter = 4;

                // Current year shows quarters 1 up to the current one; any other year shows all
                // four.
                if(year_num == nowYear){
                    wheelViewQ.setAdapter(new AbNumericWheelAdapter(1, nowQuarter));
                    // Both branches select the first quarter, so the selection fits a capped list.
                    wheelViewQ.setCurrentItem(0);
                }else{
                    wheelViewQ.setAdapter(new AbNumericWheelAdapter(1, 4));
                    wheelViewQ.setCurrentItem(0);
                }
            }
        });

    }

    /**
     *
     * 初始化年的选择器
     */
    public static void initDateSettingKpiYear(final AbActivity activity, final AbWheelView wheelViewY, int YearItem, int firstYear, int lastYear,boolean isDebug){

        // Calendar used only to default the year.
        final Calendar calendar = Calendar.getInstance();
        int curYear = YearItem;

        // Year 0 means unset and becomes the current year.
        if (YearItem == 0) {
            curYear = calendar.get(Calendar.YEAR);
        }
        // Years firstYear to lastYear inclusive; with no dependent wheel there is no listener.
        AbNumericWheelAdapter adapter = new AbNumericWheelAdapter(firstYear, lastYear){
            @Override
            public int getMaximumLength() {
                return 5;
            }
        };
        //设置"年"的显示数据
        wheelViewY.setAdapter(adapter);
        // Not cyclic, so scrolling stops at the first and last years.
        wheelViewY.setCyclic(false);
        wheelViewY.setLabel(activity.getString(R.string.ab_year));//单位
        // Index is year minus firstYear, e.g. 2024 minus 2018 is index 6.
        wheelViewY.setCurrentItem(curYear - firstYear);
        wheelViewY.setValueTextSize(32);
        wheelViewY.setLabelTextSize(30);
        wheelViewY.setLabelTextColor(0x80000000);

    }



    /**
     * 初始化时间选择器
     * @param wheelViewHour
     * @param wheelViewMinute
     * @param isAs24HourTime
     */
    @SuppressWarnings("deprecation")
    public static void initWheelTimePicker(final AbActivity activity,final AbWheelView wheelViewAmPm,final AbWheelView wheelViewHour, final AbWheelView wheelViewMinute, int thour, int tminute, boolean isAs24HourTime){

        // Starting hour and minute, each defaulted separately below.
        int curHour = thour;
        int curMinute = tminute;

        //初始化时间
        Calendar calendar = Calendar.getInstance();
        // Hour 0 counts as unset, so midnight cannot be preselected by passing 0; it is replaced
        // by the current HOUR_OF_DAY, which runs 0 to 23.
        if (thour == 0) {
            curHour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        // Minute 0 also counts as unset and becomes the current minute.
        if (tminute == 0) {
            curMinute = calendar.get(Calendar.MINUTE);
        }
        AbStrUtil.dateTimeFormat(curHour + ":" + curMinute);

        // Two entries, the localized morning and afternoon labels, so the wheel's indexes are 0
        // and 1.
        List<String> Am_Pm = new ArrayList<String>();
        Am_Pm.add(activity.getString(R.string.time_am));
        Am_Pm.add(activity.getString(R.string.time_pm));


        //初始化am_pm
        AbStringWheelAdapter adapter1 = new AbStringWheelAdapter(Am_Pm,AbStrUtil.strLength(activity.getString(R.string.time_am)));
        // Adapter built with the morning label's string length as its item width, applied to both
        // entries.
        wheelViewAmPm.setAdapter(adapter1);
        // Not cyclic, so the wheel stops at its two ends.
        wheelViewAmPm.setCyclic(false);
        wheelViewAmPm.setValueTextSize(30);

        wheelViewAmPm.setLabelTextColor(0x80000000);


        //初始化小时
        AbNumericWheelAdapter adapter2 = null;
        // Hours 0 to 23, so the wheel index equals the hour itself.
        adapter2 = new AbNumericWheelAdapter(0, 23);
        wheelViewHour.setAdapter(adapter2);
        wheelViewHour.setCyclic(true);
        // Index is the hour directly, e.g. 14 selects the entry 14.
        wheelViewHour.setCurrentItem(curHour);
        wheelViewHour.setValueTextSize(32);
        wheelViewHour.setLabelTextSize(30);
        wheelViewHour.setLabelTextColor(0x80000000);

        //初始化分钟
        AbNumericWheelAdapter adapter3 = new AbNumericWheelAdapter(0, 59);
        // Minutes 0 to 59, so index equals the minute.
        wheelViewMinute.setAdapter(adapter3);
        wheelViewMinute.setCyclic(true);
        // Selects the minute by its own value as index, e.g. 37 is index 37.
        wheelViewMinute.setCurrentItem(curMinute);
        wheelViewMinute.setValueTextSize(32);
        wheelViewMinute.setLabelTextSize(30);
        wheelViewMinute.setLabelTextColor(0x80000000);

        //添加change事件
        wheelViewAmPm.addChangingListener(new AbOnWheelChangedListener(){
            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
            }
        });

    }

    /**
     * Start and end time range built from five wheels: start hour, start minute, a fixed
     * separator, end hour and end minute. Hours use all 24 values, while minutes offer only
     * quarter hours. No listeners link the start and end wheels, so the start may end up later
     * than the end.
     */
    public static void initWheelBusinessHourPicker(final AbActivity activity,final AbWheelView wheelViewStartHour,final AbWheelView wheelViewStartMinute,final AbWheelView wheelViewSeparator,final AbWheelView wheelViewEndHour,final AbWheelView wheelViewEndMinute, int selectStartHour, int selectStartMinute, int selectEndHour, int selectEndMinute,boolean isAs24HourTime){
        //初始化时间
        Calendar calendar = Calendar.getInstance();
        // Each of the four inputs is defaulted on its own: 0 becomes the current hour or minute,
        // so hour 0 or minute 0 cannot be preset by passing 0.
        int curStartHour = selectStartHour == 0 ? calendar.get(Calendar.HOUR_OF_DAY) : selectStartHour;
        int curStartMinute = selectStartMinute == 0 ? calendar.get(Calendar.MINUTE) : selectStartMinute;
        int curEndHour = selectEndHour == 0 ? calendar.get(Calendar.HOUR_OF_DAY) : selectEndHour;
        int curEndMinute = selectEndMinute == 0 ? calendar.get(Calendar.MINUTE) : selectEndMinute;

        //初始化startHour
        AbNumericWheelAdapter adapter1 = new AbNumericWheelAdapter(0, 23);
        // Hours 0 to 23, so the index equals the hour.
        wheelViewStartHour.setAdapter(adapter1);
        wheelViewStartHour.setCyclic(true);
        // Start hour selected by value as index.
        wheelViewStartHour.setCurrentItem(curStartHour);
        wheelViewStartHour.setValueTextSize(32);
        wheelViewStartHour.setLabelTextSize(30);
        wheelViewStartHour.setLabelTextColor(0x80000000);

        //初始化startMinute
        List<String> Minutes_Start = new ArrayList<String>();
        // Quarter-hour choices only; index i stands for minute 15 times i.
        Minutes_Start.add("00");
        Minutes_Start.add("15");
        Minutes_Start.add("30");
        Minutes_Start.add("45");
        // Item width taken from the length of "00", which matches every entry.
        AbStringWheelAdapter adapter2 = new AbStringWheelAdapter(Minutes_Start, AbStrUtil.strLength("00"));
        wheelViewStartMinute.setAdapter(adapter2);
        wheelViewStartMinute.setCyclic(true);
        // Integer division maps any minute to the quarter that starts at or before it: 40 / 15 is
        // 2, the "30" entry; 59 gives 3, "45".
        wheelViewStartMinute.setCurrentItem(curStartMinute / 15);
        wheelViewStartMinute.setValueTextSize(32);
        wheelViewStartMinute.setLabelTextSize(30);
        wheelViewStartMinute.setLabelTextColor(0x80000000);

        //初始化分隔符
        List<String> Separator = new ArrayList<String>();
        // A single "~" entry shown between start and end; it has nothing to scroll to.
        Separator.add("~");
        AbStringWheelAdapter adapter3 = new AbStringWheelAdapter(Separator,AbStrUtil.strLength("~"));
        wheelViewSeparator.setAdapter(adapter3);
        // Not cyclic, since there is only one entry.
        wheelViewSeparator.setCyclic(false);
        wheelViewSeparator.setValueTextSize(30);
        wheelViewSeparator.setLabelTextColor(0x80000000);

        //初始化endHour
        AbNumericWheelAdapter adapter4 = null;
        // End hour wheel, 0 to 23, index equals the hour.
        adapter4 = new AbNumericWheelAdapter(0, 23);
        wheelViewEndHour.setAdapter(adapter4);
        wheelViewEndHour.setCyclic(true);
        // End hour selected by value as index.
        wheelViewEndHour.setCurrentItem(curEndHour);
        wheelViewEndHour.setValueTextSize(32);
        wheelViewEndHour.setLabelTextSize(30);
        wheelViewEndHour.setLabelTextColor(0x80000000);

        //初始化endMinute
        List<String> Minutes_End = new ArrayList<String>();
        // Same four quarter-hour entries as the start minute wheel.
        Minutes_End.add("00");
        Minutes_End.add("15");
        Minutes_End.add("30");
        Minutes_End.add("45");
        AbStringWheelAdapter adapter5 = new AbStringWheelAdapter(Minutes_End, AbStrUtil.strLength("00"));
        wheelViewEndMinute.setAdapter(adapter5);
        wheelViewEndMinute.setCyclic(true);
        // End minute rounded down to its quarter: 50 / 15 is 3, the "45" entry.
        wheelViewEndMinute.setCurrentItem(curEndMinute / 15);
        wheelViewEndMinute.setValueTextSize(32);
        wheelViewEndMinute.setLabelTextSize(30);
        wheelViewEndMinute.setLabelTextColor(0x80000000);


    }
}
