/*
 * Shows an hour wheel (0 to 23) and a wrapping minute wheel (0 to 59) side by side, and reports
 * each change to one external OnChangeListener. Unlike the date picker, the wheel positions
 * themselves hold the selection. Because both adapters start at 0, a position equals the hour or
 * minute, so the setters and getters pass values straight through. The calendar is read only in
 * init, to start on the current time.
 */
package com.syrevel.widget.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 新时间选择器
 *
 *
 */
@Deprecated
public class TimePicker extends LinearLayout
{
    /** 时 */
    private WheelView hours;

    /** 分 */
    private WheelView minutes;

    /** 日历 */
    private Calendar calendar = Calendar.getInstance();

    /** 改变监听 */
    private OnChangeListener onChangeListener;

    /**
     *
     * 构造函数
     *
     * @param context 内容
     */
    public TimePicker(Context context)
    {
        super(context);
        init(context);
    }

    /**
     *
     * 构造函数
     *
     * @param context 内容
     * @param attrs 参数
     */
    public TimePicker(Context context, AttributeSet attrs)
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
        // 添加时
        hours = new WheelView(context);
        // Equal weights give hours and minutes half the width each.
        LayoutParams paramsHours = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsHours.weight = 1;
        hours.setLayoutParams(paramsHours);
        // 添加分
        minutes = new WheelView(context);
        LayoutParams paramsMinutes = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsMinutes.weight = 1;
        minutes.setLayoutParams(paramsMinutes);
        // 获取时间选择框Adapter
        NumericWheelAdapter adapterHours = new NumericWheelAdapter(0, 23, "%02d");
        // 设置Adapter
        hours.setAdapter(adapterHours);
        // 获取时间选择框Adapter
        NumericWheelAdapter adapterMonths = new NumericWheelAdapter(0, 59, "%02d");
        // 设置Adapter
        minutes.setAdapter(adapterMonths);
        // 设置循环
        minutes.setCyclic(true);
        // 添加时监听
        hours.addChangingListener(onHoursChangedListener);
        // 添加分监听
        minutes.addChangingListener(onMonthsChangedListener);
        // 初始化时间
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        // The wheels start on the current time before being added to the layout; a later setHour
        // or setMinute replaces it.
        setMinute(calendar.get(Calendar.MINUTE));
        // 添加时
        addView(hours);
        // 添加分
        addView(minutes);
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
     * 设置时
     *
     * @param hour 时
     */
    public void setHour(int hour)
    {
        // The position equals the hour because the hour adapter starts at 0, so 9 is position 9.
        hours.setCurrentItem(hour);
    }

    /**
     *
     * 获取时
     *
     * @return 时
     */
    public int getHour()
    {
        return hours.getCurrentItem();
    }

    /**
     *
     * 设置分
     *
     * @param minute 分
     */
    public void setMinute(int minute)
    {
        minutes.setCurrentItem(minute);
    }

    /**
     *
     * 获取分
     *
     * @return 分
     */
    public int getMinute()
    {
        return minutes.getCurrentItem();
    }

    /**
     *
     * 获取时间
     *
     * @return 时间 格式（HH:mm）
     */
    public String getStringTime()
    {
        // Zero-pads both parts, e.g. hour 9 and minute 5 give "09:05".
        return String.format("%02d", hours.getCurrentItem()) + ":" + String.format("%02d", minutes.getCurrentItem());
    }

    /** 时列表监听 */
    private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener()
    {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            if (onChangeListener !=null)
            {
                // Both listeners read both wheels, so the external listener gets the full current
                // time whichever wheel moved.
                onChangeListener.onChange(getHour(), getMinute());
            }
        }
    };

    /** 分列表监听 */
    private OnWheelChangedListener onMonthsChangedListener = new OnWheelChangedListener()
    {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            if (onChangeListener !=null)
            {
                // This listener is the one registered on the minutes wheel in init.
                onChangeListener.onChange(getHour(), getMinute());
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only delegates; unlike the date picker, no wheel positions are reset here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
         * @param iHour 时
         * @param iMinute 分
         */
        void onChange(int iHour, int iMinute);
    }

}
