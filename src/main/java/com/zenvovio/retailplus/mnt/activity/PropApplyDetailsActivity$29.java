package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$29 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$29(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        int count = 0;
        try {
            // Empty or unparsable text counts as 0, so the next tap shows 1.
            count = Integer.parseInt(this.activity.num_tv.getText().toString());
        } catch (Exception e) {
        }
        // Upper bound is the approval count, at least 1
        Integer approvalCount = this.activity.mMTNIssueDetail.getApprovalCount();
        // A null or non-positive approval count is treated as a limit of 1. For example, with a
        // limit of 3, text "2" becomes "3", and "3" stays.
        if (count < (approvalCount == null || approvalCount.intValue() <= 0 ? Integer.valueOf(1) : approvalCount).intValue()) {
            this.activity.num_tv.setText("" + (count + 1));
            this.activity.setPassCountStatus();
        }
    }
}
