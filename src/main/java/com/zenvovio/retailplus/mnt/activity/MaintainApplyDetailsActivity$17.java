/*
 * Opens ApprovalDetailActivity for the owning activity's model, passing it under "ApprovalDetail"
 * together with "MNT_TYPE" set to 0.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintainApplyDetailsActivity$17 implements View.OnClickListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$17(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ApprovalDetailActivity.class);
        // The model is sent as an extra, so its type must be one that an Intent extra can carry.
        intent.putExtra("ApprovalDetail", this.activity.model);
        intent.putExtra("MNT_TYPE", 0);
        this.activity.startActivity(intent);
    }
}
