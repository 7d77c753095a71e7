/*
 * Opens the filter screen in template mode with the current template list; the literal request
 * code 1111 must equal DASHBOARD_MODULE, which onActivityResult uses to read FilterTemplateList
 * and isSelectAll.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.view.View;

import com.module.retail.filter.TemplateAndPlanFilterActivity;
import com.zenvovio.util.SingleClick;

class SelectTemplateClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    SelectTemplateClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        Intent intent = new Intent(activity, TemplateAndPlanFilterActivity.class);
        intent.putExtra("FilterFrom", "TEMPLATE");
        intent.putParcelableArrayListExtra("FilterTemplateList", activity.mTemplateFilterList);
        activity.startActivityForResult(intent, 1111);
    }
}
