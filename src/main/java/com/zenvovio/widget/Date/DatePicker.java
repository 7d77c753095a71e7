package com.zenvovio.widget.Date;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date wheels of the date pop-ups. The two switches are static, so they hold for every picker
 * made after they are set: they choose which wheels show (year; month and day), and the date text
 * follows them (yyyy-MM-dd, MM-dd or yyyy).
 */
public class DatePicker extends com.syrevel.widget.date.DatePicker {
    public static boolean isShowYear = true;
    public static boolean isShowMonthAndDay = true;

    public DatePicker(Context context) {
        super(context);
        showWheels();
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        showWheels();
    }

    private void showWheels() {
        getChildAt(0).setVisibility(isShowYear ? VISIBLE : GONE);
        getChildAt(1).setVisibility(isShowMonthAndDay ? VISIBLE : GONE);
        getChildAt(2).setVisibility(isShowMonthAndDay ? VISIBLE : GONE);
    }

    @Override
    public String getStringDate() {
        String date = super.getStringDate();
        if (!isShowYear && isShowMonthAndDay) {
            return date.substring(date.indexOf('-') + 1);
        }
        if (isShowYear && !isShowMonthAndDay) {
            return date.substring(0, date.indexOf('-'));
        }
        return date;
    }
}
