/*
 * Handles the end-date picker opened from the activity's end label: a chosen date is shown in
 * year-month-day form while filterEndTime gets the DateTools.getTimeZero value, and cancelling
 * clears both, leaving the end empty in the returned bean.
 */
package com.syrevel.rutils;

import android.view.View;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;

import java.util.Date;

class EndTimeSelectListener implements TimePickerListener {
    final DashboardSettingActivity activity;

    EndTimeSelectListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        activity.end_time_tv.setText(DateTools.formatTime(date, TimeType.YMD));
        activity.filterEndTime = DateTools.getTimeZero(date);
    }

    @Override
    public void cancel() {
        activity.end_time_tv.setText(null);
        activity.filterEndTime = null;
    }
}
