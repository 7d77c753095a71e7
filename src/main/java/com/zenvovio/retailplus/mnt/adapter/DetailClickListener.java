/*
 * Opens MaintainApplyDetailsActivity when a row's container is tapped, passing the issue id under
 * the extra key "mtnIssueDetail".
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.util.SingleClick;

class DetailClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final MTNRepairIssueDetail detail;

    DetailClickListener(ApplyCheckSubMaintainAdapter adapter, MTNRepairIssueDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The adapter's context starts the activity, so it is the host screen that launches the
        // detail screen.
        Intent newIntent = new Intent(adapter.mContext, MaintainApplyDetailsActivity.class);
        newIntent.putExtra("mtnIssueDetail", detail.getId());
        adapter.mContext.startActivity(newIntent);
    }
}
