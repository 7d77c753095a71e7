/*
 * Launches the store and domain chooser with request code 113, which onActivityResult matches
 * together with result code 10. The static StoreIntentMessage arrays are emptied first, so a
 * selection left from an earlier visit can't reach groupDomainNo when the chooser returns without
 * setting them.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;

class SelectGroupClickListener implements View.OnClickListener {
    final DashboardSettingActivity activity;
    SelectGroupClickListener(DashboardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        DashboardChooseStoreActivity.StoreIntentMessage.setmDomainTree(new Domain[0]);
        DashboardChooseStoreActivity.StoreIntentMessage.setStoreDetailList(new StoreDetailInfo[0]);

        Intent intent = new Intent(activity, DashboardChooseStoreActivity.class);
        intent.putExtra("from", SituationType.SituationType_Dashboard.getnInt());
        activity.startActivityForResult(intent, 113);
    }
}
