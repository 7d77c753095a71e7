/*
 * Takes the refusal reason form for a sub-adapter row and sends a status update with type code
 * "RR", the comment and the form's media list. The request id goes into
 * adapter.UUID_setIssueStatus, and a progress fragment tagged "setIssueStatus_refuse" stays up
 * until RefuseStatusHandler handles the reply.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.rpsdk.R;

class RefuseReasonCallback implements AddIssueFragment.Callback {
    final StatusClickListener listener;
    final MTNRepairIssueDetail detail;
    final ApplyCheckSubMaintainAdapter.Holder holder;

    RefuseReasonCallback(StatusClickListener listener, MTNRepairIssueDetail detail, ApplyCheckSubMaintainAdapter.Holder holder) {
        this.listener = listener;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    public void save(IssueModel issueModel) {
        // The fragment manager is fetched before the network check, so the context must be an
        // Activity even when the device is offline.
        FragmentManager fg = ((Activity) listener.adapter.mContext).getFragmentManager();

        // With no network, the method toasts and returns before any progress fragment or request.
        if (!SDKUtil.isNetworkAvailable(listener.adapter.mContext)) {
            Toast.makeText(listener.adapter.mContext, listener.adapter.mContext.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        RPProgressFragment fragment = new RPProgressFragment();
        fragment.show(fg, "setIssueStatus_refuse");
        listener.adapter.UUID_setIssueStatus
                = (new MaintenanceService()).setIssueStatus(listener.adapter.mContext, detail.getId(),
                1, "RR", issueModel.getComment().getComment(), issueModel.getMediaList(), "", -1, -1, -1,
                (new RefuseStatusHandler(this, fg)));
    }

    /**
     * Cancel takes no action here.
     */
    @Override
    public void cancle() {

    }
}
