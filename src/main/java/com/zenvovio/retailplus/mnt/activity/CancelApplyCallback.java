/*
 * Passes a saved issue form's comment and media to the activity's cancleApply under code CL;
 * cancle does nothing here.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;

class CancelApplyCallback implements AddIssueFragment.Callback {
    /** MaintainApplyDetailsActivity */
    final MaintainApplyDetailsActivity activity;

    CancelApplyCallback(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancle() {
    }

    @Override
    public void save(IssueModel issueModel) {

        activity.cancleApply("CL", issueModel.getComment().getComment(), issueModel.getMediaList());
    }
}
