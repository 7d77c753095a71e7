/*
 * Time-picker listener for the update-date field: it writes the chosen time into the activity's
 * mTvUpdateDate as a YMD_HM string, or empties that field when the picker is cancelled.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;

import java.util.Calendar;
import java.util.Date;

class PropApplyDetailsActivity$6$1 implements TimePickerListener {
    final PropApplyDetailsActivity$6 listener;

    PropApplyDetailsActivity$6$1(PropApplyDetailsActivity$6 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Cancelling clears the field rather than keeping an earlier value, so a cancelled pick
        // leaves no date shown.
        this.listener.activity.mTvUpdateDate.setText(null);
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(date);
        // A future date is replaced by the current time
        if(selected.after(Calendar.getInstance())) {
            date = new Date();
        }

        // Runs after the clamp above, so the text never shows a time later than the moment the
        // selection was handled.
        this.listener.activity.mTvUpdateDate.setText(DateTools.formatTime(date, TimeType.YMD_HM));
    }
}
