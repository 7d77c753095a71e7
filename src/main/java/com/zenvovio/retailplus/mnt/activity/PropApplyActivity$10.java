/*
 * Opens a single-choice dialog of issue priorities and records the user's pick on the enclosing
 * activity. Each click loads the priority list for the store owner. The StateDialog and its
 * per-row listeners are built only the first time; later clicks just restore the highlighted row
 * from mIntProrityPosition before showing it. A row click runs onPriorityItemClick, which writes
 * the label, position and chosen priority back to the activity, so the next open highlights that
 * same row.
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

class PropApplyActivity$10 implements View.OnClickListener
{
    @Override
    @SingleClick
    public void onClick(View v) {
        MaintenanceService service = new MaintenanceService();
        List<MTNIssuePriority> issuePriority = service.getIssuePriority(outer, outer.mStoreVO.getOwnerID(), "Priority", null);
        if (outer.mDialogPrority == null) {
            outer.mListProrityNames = new ArrayList<>();
            outer.mListProrityListeners = new ArrayList<>();
            for (MTNIssuePriority priority : issuePriority) {
                // indexOf returns the first equal entry, so with distinct priorities index equals
                // the loop position and add(index, ...) appends, keeping names and listeners
                // aligned row by row.
                int index = issuePriority.indexOf(priority);
                if (SDKUtil.isLanguageCN(outer)) {
                    outer.mListProrityNames.add(index, priority.getDataName());
                } else {
                    outer.mListProrityNames.add(index, priority.getDataNameEN());
                }
                // Each listener captures its own priority and index, so a row click reports the
                // entry that row was built from.
                outer.mListProrityListeners.add(index, (View.OnClickListener) view -> onPriorityItemClick(priority, index, view));
            }
            outer.mDialogPrority = new StateDialog(outer, R.style.customer_dialog, outer.mListProrityNames, outer.mListProrityListeners, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
            // For a new request nothing is preselected; when an existing issue detail is loaded,
            // the stored position is applied.
            if (outer.mMTNPropIssueDetail != null) {
                outer.mDialogPrority.setmIntPosition(outer.mIntProrityPosition);
            }
        } else {
            outer.mDialogPrority.setmIntPosition(outer.mIntProrityPosition);
        }
        outer.mDialogPrority.show();
    }

    /**
     * 优先级
     */

    private void onPriorityItemClick(MTNIssuePriority objMTNIssuePriority, int index, View v) {
        // The label language follows the same check used to build the dialog rows, so the text
        // view shows the same wording as the row that was tapped.
        try {
            if (SDKUtil.isLanguageCN(outer)) {
                outer.mTvPriority.setText(objMTNIssuePriority.getDataName());
            } else {
                outer.mTvPriority.setText(objMTNIssuePriority.getDataNameEN());
            }
            outer.mIntProrityPosition = index;
            outer.mIntSubmitPriority = objMTNIssuePriority;
        } catch (NumberFormatException e) {
            outer.mTvPriority.setText("form android app: priority error");
            outer.mIntProrityPosition = index;
            outer.mIntSubmitPriority = objMTNIssuePriority;
        }
    }

    final PropApplyActivity outer;
    PropApplyActivity$10(PropApplyActivity activity) {
        super();
        this.outer = activity;
    }
}
