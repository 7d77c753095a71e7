/*
 * Shows DashboardDateFragment, seeded with the current period type and label, to pick a period,
 * but does nothing while the custom-range switch is on. The activity implements the fragment's
 * PassDate interface, whose passDateStr updates the label, year and dateCount.
 */
package com.syrevel.rutils;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenvovio.util.SingleClick;

class SelectTimeClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    SelectTimeClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (activity.switch_time.isChecked()){
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        DashboardDateFragment editNameDialog = new DashboardDateFragment(activity.selectTimePosition, activity.select_time1.getText().toString());
        editNameDialog.show(fm, DashboardDateFragment.class.getName());
    }
}
