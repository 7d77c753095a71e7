/*
 * Handles the start-date picker: a chosen date is shown in year-month-day form while
 * filterStartTime gets the DateTools.getTimeZero value, and cancelling clears both. If the caller
 * passes that null start back in, initData resets the range to the last 90 days.
 */
package com.syrevel.rutils;

import android.view.View;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;

import java.util.Date;

class StartTimeSelectListener implements TimePickerListener {
    final DashboardSettingActivity activity;

    StartTimeSelectListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        activity.start_time_tv.setText(DateTools.formatTime(date, TimeType.YMD));
        activity.filterStartTime = DateTools.getTimeZero(date);
    }

    @Override
    public void cancel() {
        activity.start_time_tv.setText(null);
        activity.filterStartTime = null;
    }
}
