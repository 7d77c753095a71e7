/*
 * On the first click, builds a priority picker dialog from the store owner's issue priorities and
 * shows it; later clicks reuse that dialog and only reselect the stored position. Each option's
 * listener writes the chosen label, index and priority object back into the activity.
 * mIntProrityPosition is therefore shared between those listeners and the dialog's preselection.
 * The priority list is fetched on every click, but it is read only while the dialog is being
 * built.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.StateDialog;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

class MaintainApplyActivity$12 implements View.OnClickListener {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$12(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    // @SingleClick is woven by SingleClickAspect to drop fast repeated clicks
    @Override
    @SingleClick
    public void onClick(View v) {
        // Priorities are requested for the store's owner with the type string "Priority".
        List<MTNIssuePriority> mtnIssuePriories = new MaintenanceService().getIssuePriority(this.activity, this.activity.mStoreVO.getOwnerID(), "Priority", null);
        if (this.activity.mDialogPrority == null) {
            this.activity.mListProrityNames = new ArrayList<>();
            this.activity.mListProrityListeners = new ArrayList<>();
            for (MTNIssuePriority mtnIssuePriority : mtnIssuePriories) {
                // indexOf returns the first equal entry's index, so with distinct entries it
                // matches the loop index and the names and listeners line up with the dialog rows.
                final int position = mtnIssuePriories.indexOf(mtnIssuePriority);
                // A Chinese locale shows getDataName and any other locale shows getDataNameEN; the
                // listener below uses the same rule, so the label matches the list entry.
                if (SDKUtil.isLanguageCN(this.activity)) {
                    this.activity.mListProrityNames.add(position, mtnIssuePriority.getDataName());
                } else {
                    this.activity.mListProrityNames.add(position, mtnIssuePriority.getDataNameEN());
                }
                this.activity.mListProrityListeners.add(position, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (SDKUtil.isLanguageCN(MaintainApplyActivity$12.this.activity)) {
                                MaintainApplyActivity$12.this.activity.mTvPriority.setText(mtnIssuePriority.getDataName());
                            } else {
                                MaintainApplyActivity$12.this.activity.mTvPriority.setText(mtnIssuePriority.getDataNameEN());
                            }
                            MaintainApplyActivity$12.this.activity.mIntProrityPosition = position;
                            MaintainApplyActivity$12.this.activity.mIntSubmitPriority = mtnIssuePriority;
                            // This flag is set only on the normal path; the catch branch below
                            // leaves it unchanged.
                            MaintainApplyActivity$12.this.activity.isUserCheck = true;
                        } catch (NumberFormatException e) {
                            MaintainApplyActivity$12.this.activity.mTvPriority.setText("form android app: priority error");
                            MaintainApplyActivity$12.this.activity.mIntProrityPosition = position;
                            MaintainApplyActivity$12.this.activity.mIntSubmitPriority = mtnIssuePriority;
                        }
                    }
                });
            }
            this.activity.mDialogPrority = new StateDialog(this.activity, R.style.customer_dialog, this.activity.mListProrityNames, this.activity.mListProrityListeners, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
            // A newly built dialog is preselected only when mMTNRepairIssueDetail is set;
            // otherwise it opens with its default selection.
            if (this.activity.mMTNRepairIssueDetail != null) {
                this.activity.mDialogPrority.setmIntPosition(this.activity.mIntProrityPosition);
            }
        } else {
            // A reused dialog is resynced to the last stored pick, which the option listeners keep
            // updated.
            this.activity.mDialogPrority.setmIntPosition(this.activity.mIntProrityPosition);
        }
        this.activity.mDialogPrority.show();
    }
}
