/*
 * Opens a year-month-day picker over the delivery screen's content view when the date field is
 * clicked, and sends the chosen date back through a DatePickerSelectListener that writes it into
 * the same field.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovio.util.SingleClick;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimeType;
import com.syrevel.util.Tool;

import java.util.Calendar;

/**
 * 类描述：时间选择点击
 */
class DatePickerClickListener implements View.OnClickListener {
    final DeliveryActivity activity;

    DatePickerClickListener(DeliveryActivity deliveryActivity) {
        activity = deliveryActivity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // A new picker is built on each click, and the six flags enable only the year, month and
        // day columns. The field's current text is parsed as the starting date; a field that is
        // blank after trimming starts at today.
        TimePicker.with(activity)
                .setDecorViewAll((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(TextUtils.isEmpty(activity.select_date_tv.getText().toString().trim()) ? Calendar.getInstance() : Tool.getCalendar(activity.select_date_tv.getText().toString()))
                .setShowType(TimeType.YMD)
                .build()
                .show(new DatePickerSelectListener(this));
    }
}
