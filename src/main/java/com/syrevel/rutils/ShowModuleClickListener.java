/*
 * Opens the shared list dialog as a multi-choice over the module names; the list it returns
 * replaces selectPositions outright, and the count label is rebuilt from its size.
 */
package com.syrevel.rutils;

import android.view.View;

import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.util.SingleClick;
import com.syrevel.rpsdk.R;

class ShowModuleClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    ShowModuleClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        activity.listDialog.show(activity.getSupportFragmentManager(), activity.strings, activity.selectPositions, 1, (s, list) -> {
            activity.selectPositions= list;
            activity.module_num_tv.setText(Tool.format(activity.getString(R.string.kind_of), activity.selectPositions.size() + ""));
        });
    }
}
