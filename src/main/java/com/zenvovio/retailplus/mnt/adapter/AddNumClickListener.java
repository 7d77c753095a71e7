/*
 * Click handler for a row's add button: it raises a prop item's apply count by one, shows the new
 * count in the row's count field and saves the issue with MaintenanceService. When the adapter is
 * in check mode, it then repaints the row's validation border through checkMsgAll.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.util.SingleClick;

class AddNumClickListener implements View.OnClickListener {
    final ApplyListSubAdapter adapter;
    final MTNIssueDetail detail;
    final ApplyListSubAdapter.Holder holder;

    AddNumClickListener(ApplyListSubAdapter applyListSubAdapter, MTNIssueDetail mTNIssueDetail, ApplyListSubAdapter.Holder holder) {
        this.adapter = applyListSubAdapter;
        this.detail = mTNIssueDetail;
        this.holder = holder;
    }

    @SingleClick//判断两次点击效果
    @Override
    public void onClick(View v) {
        MTNPropIssueDetail propDetail = (MTNPropIssueDetail) detail;
        Integer num = propDetail.getApplyCount();
        // The count stops at 999999999, the largest value the nine-digit length filter on the
        // count field allows. At that cap the same value is written back unchanged.
        if (num < 999999999){
            propDetail.setApplyCount(++num);
        }else{
            propDetail.setApplyCount(num);
        }
        // Setting this text also fires the adapter's text watcher for the row, which parses the
        // count again, updates the subtotal and notifies the count listener.
        holder.num_et.setText(propDetail.getApplyCount().toString());
        MaintenanceService service = new MaintenanceService();
        service.saveIssue(adapter.mContext, detail, 0, null);
        
        if (adapter.isCheck) {
            adapter.checkMsgAll(propDetail, holder.root_view);
        }
    }
}
