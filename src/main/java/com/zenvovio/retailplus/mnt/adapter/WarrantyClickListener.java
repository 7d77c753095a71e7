/*
 * A tap on the warranty area requests the opposite warranty flag: 1 sends 0 and 0 sends 1, while
 * any other value sends nothing. The row icon and the issue's flag change only in
 * setWarrantyPeriod's callback after an HTTP 200 reply.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.util.SingleClick;

class WarrantyClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final MTNRepairIssueDetail detail;
    final ApplyCheckSubMaintainAdapter.Holder holder;

    WarrantyClickListener(ApplyCheckSubMaintainAdapter adapter, MTNRepairIssueDetail detail, ApplyCheckSubMaintainAdapter.Holder holder) {
        this.adapter = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    @SingleClick
    public void onClick(View view) {

        adapter.dialog.isShowing();
        // For example, an issue flagged 1 calls setWarrantyPeriod with 0. The icon then becomes
        // unchosen once the server accepts it.
        if (detail.getIsWarrantyPeriod() == 1) {
            adapter.setWarrantyPeriod(detail, holder.tvImage, 0);
        } else if (detail.getIsWarrantyPeriod() == 0) {
            adapter.setWarrantyPeriod(detail, holder.tvImage, 1);
        }
    }
}
