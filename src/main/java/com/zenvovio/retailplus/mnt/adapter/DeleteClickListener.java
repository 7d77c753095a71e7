/*
 * Click handler for the "delete" entry in a row's long-press dialog. It deletes the stored issue
 * whose id sits at the owner listener's position. On success it shows a toast and asks the hosting
 * ApplyListActivity to reload its data; on failure it only shows a failure toast.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.util.SingleClick;
import com.syrevel.rpsdk.R;

class DeleteClickListener implements View.OnClickListener {

    final ItemLongClickListener owner;

    DeleteClickListener(ItemLongClickListener itemLongClickListener) {
        this.owner = itemLongClickListener;
    }

    @SingleClick//判断两次点击效果
    @Override
    public void onClick(View view) {
        MaintenanceService service = new MaintenanceService();
        boolean isDeleteSuccess = service.deleteStoreIssue(owner.adapter.mContext, owner.adapter.mStoreIssueIds.get(owner.position), null);
        if (isDeleteSuccess) {
            Toast.makeText(owner.adapter.mContext, owner.adapter.mContext.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            ((ApplyListActivity) owner.adapter.mContext).refreshData();
        } else {
            Toast.makeText(owner.adapter.mContext, owner.adapter.mContext.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
