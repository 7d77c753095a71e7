/*
 * Shows a year/month/day picker built from three side-by-side wheel views, with a Calendar field
 * holding the selected date. Wheel change listeners turn each wheel position into a calendar
 * field, clamp it to today when past dates are disallowed, and resize the day wheel to the month's
 * length. They then notify a single external OnChangeListener. The getters read the calendar
 * rather than the wheels, and onMeasure and gotoToday push the calendar's date back onto the wheel
 * positions.
 */
package com.syrevel.widget.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;

import java.util.Calendar;

/**
 *
 * 新日期选择器
 *
 */
@Deprecated
public class DatePicker extends LinearLayout
{
    /** 年 */
    private WheelView years;

    /** 月 */
    private WheelView months;

    /** 日 */
    private WheelView days;

    /** 日历 */
    private Calendar mCalendar = Calendar.getInstance();

    /** 改变监听 */
    private OnChangeListener onChangeListener;

    /** 是否可以选择过去 */
    private boolean mIsChooseOld = true;

    /**
     *
     * 构造函数
     *
     * @param context 内容
     */
    public DatePicker(Context context)
    {
        super(context);
        // Both constructors run the same init, so a picker created in code and one inflated with
        // attributes get identical wheels.
        init(context);
    }

    /**
     *
     * 构造函数
     *
     * @param context 内容
     * @param attrs 参数
     */
    public DatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     *
     * 初始化
     *
     * @param context 内容
     */
    private void init(Context context)
    {
        // 添加年
        years = new WheelView(context);
        // Weight 1 on each of the three wheels splits the row width equally.
        LayoutParams paramsYears = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsYears.weight = 1;
        years.setLayoutParams(paramsYears);
        // 添加月
        months = new WheelView(context);
        LayoutParams paramsMonths = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsMonths.weight = 1;
        months.setLayoutParams(paramsMonths);
        // 添加日
        days = new WheelView(context);
        LayoutParams paramsDays = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsDays.weight = 1;
        // The day wheel starts sized to the current month's actual maximum, e.g. 30 in April, and
        // is rebuilt by setKeepingDay on later year or month changes. Months and days wrap around,
        // while the year wheel runs from 1900 to 9999 without wrapping. No wheel position is set
        // here; onMeasure sets the positions.
        days.setLayoutParams(paramsDays);
        // 获取日期选择框Adapter
        NumericWheelAdapter adapterYears = new NumericWheelAdapter(1900, 9999);
        // 设置Adapter
        years.setAdapter(adapterYears);
        // 获取日期选择框Adapter
        NumericWheelAdapter adapterMonths = new NumericWheelAdapter(1, 12, "%02d");
        // 设置Adapter
        months.setAdapter(adapterMonths);
        // 设置循环
        months.setCyclic(true);
        // 获取实际天数
        int iDayCount = mCalendar.getActualMaximum(Calendar.DATE);
        // 获取日期选择框Adapter
        NumericWheelAdapter adapterDays = new NumericWheelAdapter(1, iDayCount, "%02d");
        // 设置Adapter
        days.setAdapter(adapterDays);
        // 设置循环
        days.setCyclic(true);
        // 添加年监听
        years.addChangingListener(onYearsChangedListener);
        // 添加月监听
        months.addChangingListener(onMonthsChangedListener);
        // 添加日监听
        days.addChangingListener(onDaysChangedListener);
        // 添加年
        addView(years);
        // 添加月
        addView(months);
        // 添加日
        addView(days);
    }

    /**
     *
     * 设置监听
     *
     * @param onChangeListener 监听
     */
    public void setOnChangeListener(OnChangeListener onChangeListener)
    {
        this.onChangeListener = onChangeListener;
    }

    /**
     *
     * 设置年
     *
     * @param year 年
     */
    public void setYear(int year)
    {
        // Converts a year to a zero-based wheel position, since the year adapter starts at 1900,
        // so 2024 becomes position 124. This only moves the wheel; the calendar behind getYear is
        // written only by the wheel listeners, setKeepingDay and gotoToday.
        int iYear = year - 1900;
        years.setCurrentItem(iYear);
    }

    /**
     *
     * 获取年
     *
     * @return 年
     */
    public int getYear()
    {
        // Reads the calendar, not the wheel position.
        return mCalendar.get(Calendar.YEAR);
    }

    /**
     *
     * 设置月
     *
     * @param month 月
     */
    public void setMonth(int month)
    {
        // The month argument is 1-based while wheel position 0 is January, so 3 becomes position
        // 2.
        int iMonth = month - 1;
        months.setCurrentItem(iMonth);
    }

    /**
     *
     * 获取月
     *
     * @return 月
     */
    public int getMonth()
    {
        // Calendar.MONTH is zero-based, hence the +1 to return 1 to 12.
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     *
     * 设置日
     *
     * @param day 日
     */
    public void setDay(int day)
    {
        // Day 1 sits at position 0 on the day wheel, so the 31st becomes position 30.
        int iDay = day - 1;
        days.setCurrentItem(iDay);
    }

    /**
     *
     * 获取日
     *
     * @return 日
     */
    public int getDay()
    {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     *
     * 获取星期(阿拉伯数字)
     *
     * @return 星期
     */
    public int getDayOfWeek()
    {
        // Uses Calendar's numbering, where SUNDAY is 1 and SATURDAY is 7.
        return mCalendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     *
     * 获取日期
     *
     * @return 日期 格式（yyyy-MM-dd）
     */
    public String getStringDate()
    {
        // Builds yyyy-MM-dd with month and day zero-padded, e.g. year 2024, month 3, day 5 gives
        // 2024-03-05; the year itself is not padded.
        return mCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (mCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", mCalendar.get(Calendar.DATE));
    }

    /**
     *
     * 获取星期(中文)
     *
     * @param iDay 星期（阿拉伯数字）
     * @return 星期
     */
    public String getDayOfWeekCN(int iDay)
    {
        int resId = 0;
        // The weekday strings are resolved through the application instance rather than through
        // this view's context.
        CCPApplication mApp = CCPApplication.getInstance();
        switch (iDay)
        {
            case Calendar.SUNDAY: resId = R.string.log_sunday;break;
            case Calendar.MONDAY: resId = R.string.log_monday;break;
            case Calendar.TUESDAY: resId = R.string.log_tuesday;break;
            case Calendar.WEDNESDAY: resId = R.string.log_wednesday;break;
            case Calendar.THURSDAY: resId = R.string.log_thursday;break;
            case Calendar.FRIDAY: resId = R.string.log_friday;break;
            case Calendar.SATURDAY: resId = R.string.log_saturday;break;
        }
        // A resId of 0 means no case matched, so an argument outside SUNDAY..SATURDAY returns null
        // instead of a name.
        return resId != 0 ? mApp.getString(resId) : null;
    }

    /** 年列表监听 */
    private OnWheelChangedListener onYearsChangedListener = new OnWheelChangedListener()
    {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            int iYear = 0;
            // When past dates are allowed, the wheel position maps straight to a year. Otherwise a
            // year before the current one is pushed back to the current year on both the wheel and
            // the calendar.
            if(mIsChooseOld)
            {
                iYear = newValue + 1900;
            }
            else
            {
                Calendar mCalendarNow = Calendar.getInstance();
                int iNowYear = mCalendarNow.get(Calendar.YEAR);
                iYear = newValue + 1900;
                if(iYear < iNowYear)
                {
                    // setYear moves the wheel back so the display matches the clamped year.
                    setYear(iNowYear);
                    iYear = iNowYear;
                }
            }
            // For example, position 123 gives 2023; with past dates blocked during 2024, it
            // becomes 2024 before reaching the calendar.
            setKeepingDay(Calendar.YEAR, iYear);
            if (onChangeListener !=null)
            {
                // The values are read back from the calendar, so the listener sees the clamped and
                // day-adjusted date, not the raw wheel position.
                onChangeListener.onChange(getYear(), getMonth(), getDay(), getDayOfWeek());
            }
        }
    };

    /** 月列表监听 */
    private OnWheelChangedListener onMonthsChangedListener = new OnWheelChangedListener()
    {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            int iMonth = 0;
            // The wheel position and Calendar.MONTH are both zero-based, so newValue goes to the
            // calendar unchanged.
            if (!mIsChooseOld)
            {
                Calendar mCalendarNow = Calendar.getInstance();
                int iYearNow = mCalendarNow.get(Calendar.YEAR);
                int iMonthNow = mCalendarNow.get(Calendar.MONTH);
                // Earlier months are blocked only within the current year. In June 2024 (iMonthNow
                // 5), picking March (position 2) snaps back to June, while March 2025 is accepted.
                if(getYear() == iYearNow && newValue < iMonthNow)
                {
                    // setMonth takes a 1-based month, hence the +1.
                    setMonth(iMonthNow + 1);
                    iMonth = iMonthNow;
                }
                else
                {
                    iMonth = newValue;
                }
            }
            else
            {
                iMonth = newValue;
            }
            setKeepingDay(Calendar.MONTH, iMonth);
            if (onChangeListener !=null)
            {
                onChangeListener.onChange(getYear(), getMonth(), getDay(), getDayOfWeek());
            }
        }
    };

    /** 日列表监听 */
    private OnWheelChangedListener onDaysChangedListener = new OnWheelChangedListener()
    {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            int iDay = 0;
            // The day wheel position is zero-based, so the day is newValue + 1. In the blocked
            // case, a day before today in the current month and year is replaced by today's day.
            if (!mIsChooseOld)
            {
                Calendar mCalendarNow = Calendar.getInstance();
                int iYearNow = mCalendarNow.get(Calendar.YEAR);
                int iMonthNow = mCalendarNow.get(Calendar.MONTH) +1;
                int iDayNow = mCalendarNow.get(Calendar.DAY_OF_MONTH);
                // newValue is compared with the 1-based current day. With today being the 15th,
                // picking the 14th (position 13) gives iDay 15, and picking the 15th (position 14)
                // also gives 15.
                if(getYear() == iYearNow && getMonth() == iMonthNow && newValue < iDayNow)
                {
                    iDay = iDayNow;
                    setDay(iDay);
                }
                else
                {
                    iDay = newValue + 1;
                }
            }
            else
            {
                iDay = newValue + 1;
            }
            // Only the day field changes here, so the day wheel keeps its size, unlike after year
            // or month changes.
            mCalendar.set(Calendar.DAY_OF_MONTH, iDay);
            if (onChangeListener !=null)
            {
                onChangeListener.onChange(getYear(), getMonth(), getDay(), getDayOfWeek());
            }
        }
    };

    /** Sets the year or month, keeping the day within the new month, and resizes the day wheel. */
    private void setKeepingDay(int field, int value)
    {
        // The day is parked at 1 before the year or month changes, so the lenient Calendar cannot
        // roll a 31st into the following month. The saved day is then capped at the new month's
        // length. For example, 31 January 2023 switched to February gives min(31, 28) = 28.
        int iDay = getDay();
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(field, value);
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, mCalendar.getActualMaximum(Calendar.DATE)));
        // The day adapter is rebuilt as 1 to the month's length, and setDay realigns the wheel to
        // the kept day, e.g. position 27 for the 28th.
        days.setAdapter(new NumericWheelAdapter(1, mCalendar.getActualMaximum(Calendar.DATE), "%02d"));
        setDay(getDay());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // After the normal measure pass, the wheels are moved to the calendar's date. This is
        // where the starting date first reaches the wheels, since init sets no positions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setYear(getYear());
        setMonth(getMonth());
        setDay(getDay());
    }

    /**
     *
     * 跳转到今天
     */
    public void gotoToday()
    {
        // Replaces the calendar with the current date and time, then positions all three wheels
        // from it, year first.
        mCalendar = Calendar.getInstance();
        setYear(getYear());
        setMonth(getMonth());
        setDay(getDay());
    }

    /**
     *
     * 获取是否可以选择过去
     *
     * @return 是否可以选择过去
     */
    public boolean ismIsChooseOld()
    {
        return mIsChooseOld;
    }

    /**
     *
     * 设置是否可以选择过去
     *
     * @param mIsChooseOld 是否可以选择过去
     */
    public void setmIsChooseOld(boolean mIsChooseOld)
    {
        // Takes effect on the next wheel change; the current selection is not re-checked here.
        this.mIsChooseOld = mIsChooseOld;
    }

    /**
     *
     * 改变监听接口
     *
     */
    public interface OnChangeListener
    {
        /**
         *
         * 改变
         *
         * @param iYear 年
         * @param iMonth 月
         * @param iDay 日
         * @param iDayofWeek 星期
         */
        void onChange(int iYear, int iMonth, int iDay, int iDayofWeek);
    }

}
