/*
 * When a row's duplicate marker is tapped, shows a progress fragment tagged "repeat_repair_pg" and
 * asks MaintenanceService for repeated repairs in the issue's category at the current store. The
 * request id goes into the adapter so that RepeatCheckHandler opens the list only for the newest
 * lookup.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

class RepeatCheckClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final MTNRepairIssueDetail detail;

    RepeatCheckClickListener(ApplyCheckSubMaintainAdapter adapter, MTNRepairIssueDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        RPProgressFragment fragment = new RPProgressFragment();
        FragmentManager fm = ((Activity) adapter.mContext).getFragmentManager();
        fragment.show(fm, "repeat_repair_pg");

        // getCategory() must be non-null. getView makes the marker visible only when the category
        // and its id are present.
        adapter.UUID_getCategoryrepeatList = new MaintenanceService().getCategoryrepeatList(adapter.mContext, detail.getCategory().getId(), adapter.mStoreVO.getStoreID(), (new RepeatCheckHandler(this)));

    }
}
