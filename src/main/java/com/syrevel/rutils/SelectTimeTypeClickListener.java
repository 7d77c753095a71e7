/*
 * Lets the user pick week, month, quarter or year, only while the custom-range switch is off. On a
 * different choice it updates selectTimePosition and the type label, and resets the period label
 * to the current period through initWeek, which also sets dateCount.
 */
package com.syrevel.rutils;

import android.view.View;

import com.zenvovio.util.SingleClick;

class SelectTimeTypeClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    SelectTimeTypeClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (activity.switch_time.isChecked()) {
            return;
        }
        activity.listDialog.show(activity.getSupportFragmentManager(), activity.timeString, activity.selectTimePosition, 1, (s, position) -> {
            if (activity.selectTimePosition != position) {
                activity.selectTimePosition = position;
                activity.time_tv.setText(s);
                activity.select_time1.setText(activity.initWeek(activity.selectTimePosition));
            }
        });
    }
}
