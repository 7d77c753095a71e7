/*
 * Receives the date picked in a time picker and writes it into mTvUpdateDate, formatted as year,
 * month, day, hour and minute. A future time is clamped to the current time, and cancelling clears
 * the field.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;

import java.util.Calendar;
import java.util.Date;

class MaintainApplyDetailsActivity$3 implements TimePickerListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$3(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    public void onTimeSelect(Date date, View v) {
        // A Calendar is used only so the chosen moment can be compared with a fresh Calendar
        // holding the current time.
        Calendar selectNow = Calendar.getInstance();
        selectNow.setTime(date);
        // A time in the future falls back to the current time.
        if (selectNow.after(Calendar.getInstance())) {
            // For example, picking tomorrow at 10:00 shows the current date and time instead.
            date = new Date();
        }
        this.activity.mTvUpdateDate.setText(DateTools.formatTime(date, TimeType.YMD_HM));
    }

    public void cancel() {
        // Passing null empties the TextView, so cancelling removes any time shown earlier.
        this.activity.mTvUpdateDate.setText(null);
    }
}
