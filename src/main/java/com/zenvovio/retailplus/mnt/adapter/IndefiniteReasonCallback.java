/*
 * Takes the reason form submitted to put a sub-adapter row on hold and sends a status update with
 * type code "RP", the comment and the media. It checks the network first, then shows a progress
 * fragment tagged "setIssueStatus_indefinite". The request id goes into the adapter so that
 * IndefiniteStatusHandler can match the reply and dismiss that fragment by its tag.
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

import java.util.ArrayList;
import java.util.List;

class IndefiniteReasonCallback implements AddIssueFragment.Callback {
    final StatusClickListener listener;
    final MTNRepairIssueDetail detail;
    final ApplyCheckSubMaintainAdapter.Holder holder;

    IndefiniteReasonCallback(StatusClickListener listener, MTNRepairIssueDetail detail, ApplyCheckSubMaintainAdapter.Holder holder) {
        this.listener = listener;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    public void save(IssueModel issueModel) {
        // The media list defaults to empty when the form has none, so the service always receives
        // a list.
        List mediaList = new ArrayList<>();
        if (issueModel.getMediaList() != null) {
            mediaList = issueModel.getMediaList();
        }
        // With no network, the method toasts and returns before the progress fragment is shown, so
        // nothing is left to dismiss.
        if (!SDKUtil.isNetworkAvailable(listener.adapter.mContext)) {
            Toast.makeText(listener.adapter.mContext, listener.adapter.mContext.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentManager fg = ((Activity) listener.adapter.mContext).getFragmentManager();
        RPProgressFragment fragment = new RPProgressFragment();
        fragment.show(fg, "setIssueStatus_indefinite");
        // Storing the returned id overwrites any earlier one, so a reply to an older hold
        // submission no longer matches and is ignored.
        listener.adapter.UUID_setIssueStatus_indefinite
                = (new MaintenanceService()).setIssueStatus(listener.adapter.mContext, detail.getId(),
                1, "RP", issueModel.getComment().getComment(), mediaList, "", -1, -1, -1,
                (new IndefiniteStatusHandler(this, fg)));
    }

    /**
     * Cancel takes no action here.
     */
    @Override
    public void cancle() {

    }
}
