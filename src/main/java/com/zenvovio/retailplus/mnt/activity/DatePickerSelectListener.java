/*
 * Writes the date chosen in the delivery picker into the activity's date field, reaching the
 * activity through the click listener that opened the picker.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;

import java.util.Date;

/**
 * 类描述：选择日期
 */
class DatePickerSelectListener implements TimePickerListener {
    final DatePickerClickListener listener;

    DatePickerSelectListener(DatePickerClickListener datePickerClickListener) {
        this.listener = datePickerClickListener;
    }

    @Override
    public void onTimeSelect(Date startDate, View activity) {
        listener.activity.select_date_tv.setText(DateTools.formatTime(startDate, TimeType.YMD));
    }

    @Override
    public void cancel() {
        // Cancelling clears the field rather than keeping the earlier date, so a cancelled pick
        // leaves the date empty.
        listener.activity.select_date_tv.setText(null);
    }
}
