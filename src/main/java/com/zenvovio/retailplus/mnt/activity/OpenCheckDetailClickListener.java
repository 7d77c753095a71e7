/*
 * Opens the check detail screen for the store of the activity's current issue, passing its store
 * id as the StoreID extra. The issue detail must already be loaded when the click arrives.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class OpenCheckDetailClickListener implements View.OnClickListener {
    /** MaintainApplyDetailsActivity */
    final MaintainApplyDetailsActivity activity;

    OpenCheckDetailClickListener(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MaintainApplyCheckDetailActivity.class);
        intent.putExtra("StoreID", activity.mMTNIssueDetail.getStore().getStoreID());
        activity.startActivity(intent);
    }
}
