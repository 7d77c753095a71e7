/*
 * AddIssueFragment callback whose save passes the entered comment text and media list to
 * cancleApply with "CL" and true; cancle does nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;

class PropApplyDetailsActivity$19 implements AddIssueFragment.Callback {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$19(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void save(IssueModel issueModel) {
        this.activity.cancleApply("CL", issueModel.getComment().getComment(), issueModel.getMediaList(), true);
    }

    @Override
    public void cancle() {
    }
}
