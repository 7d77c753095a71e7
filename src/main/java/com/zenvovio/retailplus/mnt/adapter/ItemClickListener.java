/*
 * Opens the edit screen for a tapped row. Repair details go to MaintainApplyActivity and all other
 * details to PropApplyActivity. The intent carries the detail itself, a saveType of 0, a
 * sourceType of 1 and the store issue id stored at the same position in the adapter.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyActivity;
import com.zenvovio.util.SingleClick;

class ItemClickListener implements View.OnClickListener {
    final ApplyListSubAdapter adapter;
    final MTNIssueDetail detail;
    final int position;

    ItemClickListener(ApplyListSubAdapter applyListSubAdapter, MTNIssueDetail mTNIssueDetail, int i) {
        this.adapter = applyListSubAdapter;
        this.detail = mTNIssueDetail;
        this.position = i;
    }

    @SingleClick//判断两次点击效果
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (detail instanceof MTNRepairIssueDetail) {
            intent.setClass(adapter.mContext, MaintainApplyActivity.class);
        } else {
            intent.setClass(adapter.mContext, PropApplyActivity.class);
        }
        // The detail is put into the intent as an extra, so its type must be parcelable or
        // serializable for putExtra to accept it.
        intent.putExtra("MTNIssueDetail", detail);
        //sourceType 标记来源
        intent.putExtra("saveType", 0);
        intent.putExtra("sourceType", 1);
        intent.putExtra("storeIssueId", adapter.mStoreIssueIds.get(position));
        adapter.mContext.startActivity(intent);
    }
}
