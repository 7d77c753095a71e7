/*
 * Click handler that reopens the prop apply-details screen for the prop of the issue now shown,
 * passing that prop's reference id under the key propIssueDetail. The activity's mMTNIssueDetail
 * and its prop must be non-null when the click arrives.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;

class PropApplyDetailsActivity$33 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$33(PropApplyDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PropApplyDetailsActivity.class);
        intent.putExtra("propIssueDetail", this.activity.mMTNIssueDetail.getMtnProp().getReferenceId());
        this.activity.startActivity(intent);
    }
}
