/*
 * A tap on the supplier area starts the asynchronous vendor request for the issue's MCID and the
 * store id. The vendor dialog opens later, from getVendorData, and only after a response with code
 * 200.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.util.SingleClick;

class VendorClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final MTNRepairIssueDetail detail;
    final ApplyCheckSubMaintainAdapter.Holder holder;

    VendorClickListener(ApplyCheckSubMaintainAdapter adapter, MTNRepairIssueDetail detail, ApplyCheckSubMaintainAdapter.Holder holder) {
        this.adapter = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    @SingleClick
    public void onClick(View view) {

        // The adapter's mStoreVO must be non-null, since its store id is read on every tap.
        adapter.requestVendors(detail, holder, detail.getMCID(), adapter.mStoreVO.getStoreID());
    }
}
