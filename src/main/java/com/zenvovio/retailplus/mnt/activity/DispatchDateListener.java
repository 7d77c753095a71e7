/*
 * Writes the date picked in the dispatch screen's picker into its date field as year-month-day
 * text. Cancelling the picker clears the field, so a cancel also drops any earlier date.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;

import java.util.Date;

class DispatchDateListener implements TimePickerListener {
    final DispatchActivity activity;

    DispatchDateListener(DispatchActivity dispatchActivity) {
        this.activity = dispatchActivity;
    }

    @Override
    public void onTimeSelect(Date startDate, View clickView) {
        activity.date_tv.setText(DateTools.formatTime(startDate, TimeType.YMD));
    }

    @Override
    public void cancel() {
        activity.date_tv.setText(null);
    }
}
