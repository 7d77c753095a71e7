/*
 * Opens ApprovalDetailActivity for the current record when the view is clicked.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$25 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$25(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ApprovalDetailActivity.class);
        intent.putExtra("ApprovalDetail", this.activity.model);
        // The target receives the activity's model under "ApprovalDetail" and the integer 1 under
        // "MNT_TYPE".
        intent.putExtra("MNT_TYPE", 1);
        this.activity.startActivity(intent);
    }
}
