/*
 * Opens the shared list dialog as a single choice over the checklist types; only when a different
 * entry is picked does it store the index in selectChecklistTypePosition and show its text, and
 * that index is returned as BVType.
 */
package com.syrevel.rutils;

import android.view.View;

import com.zenvovio.util.SingleClick;

class SelectChecklistTypeClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    SelectChecklistTypeClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        activity.listDialog.show(activity.getSupportFragmentManager(), activity.checklistTypeString, activity.selectChecklistTypePosition, 1, (s, position) -> {
            if (activity.selectChecklistTypePosition != position) {
                activity.selectChecklistTypePosition = position;
                activity.checklist_type_tv.setText(s);
            }
        });
    }
}
