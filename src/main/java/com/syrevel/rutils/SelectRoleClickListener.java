/*
 * Opens the filter screen in role mode with the current role list; the literal request code 1112
 * must equal DASHBOARD_ROLE, or onActivityResult won't read the returned FilterRoleList.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.view.View;

import com.module.retail.filter.TemplateAndPlanFilterActivity;
import com.zenvovio.util.SingleClick;

class SelectRoleClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    SelectRoleClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        Intent intent = new Intent(activity, TemplateAndPlanFilterActivity.class);
        intent.putExtra("FilterFrom", "ROLE");
        intent.putParcelableArrayListExtra("FilterRoleList", activity.mRoleFilterList);
        activity.startActivityForResult(intent, 1112);
    }
}
