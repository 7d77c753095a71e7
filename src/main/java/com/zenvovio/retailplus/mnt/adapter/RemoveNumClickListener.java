/*
 * Click handler for a row's minus button. It lowers a prop item's apply count by one but never
 * below zero, shows the new count in the row's count field and saves the issue. In check mode it
 * then refreshes the row's validation border.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.util.SingleClick;

class RemoveNumClickListener implements View.OnClickListener {
    final ApplyListSubAdapter adapter;
    final MTNIssueDetail detail;
    final ApplyListSubAdapter.Holder holder;

    RemoveNumClickListener(ApplyListSubAdapter adapter, MTNIssueDetail detail, ApplyListSubAdapter.Holder holder) {
        this.adapter = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @SingleClick//判断两次点击效果
    @Override
    public void onClick(View v) {
        MTNPropIssueDetail propDetail = (MTNPropIssueDetail) detail;
        Integer num = propDetail.getApplyCount();
        // At zero nothing changes and nothing is saved, but the border check below still runs.
        if (num > 0){
            propDetail.setApplyCount(--num);
            // This setText also runs the adapter's text watcher, which updates the subtotal and
            // notifies the count listener.
            holder.num_et.setText(propDetail.getApplyCount().toString());
            MaintenanceService service = new MaintenanceService();
            service.saveIssue(adapter.mContext,detail,0,null);
        }
        
        if (adapter.isCheck) {
            adapter.checkMsgAll(propDetail, holder.root_view);
        }
    }
}
