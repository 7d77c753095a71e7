package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class MaintainApplyDetailsActivity$2 implements View.OnClickListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$2(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        // Opens another details screen passing only the reference ID; mMTNIssueDetail must
        // be non-null here.
        Intent intent = new Intent(this.activity, MaintainApplyDetailsActivity.class);
        intent.putExtra("mtnIssueDetail", this.activity.mMTNIssueDetail.getRefID());
        this.activity.startActivity(intent);
    }
}
