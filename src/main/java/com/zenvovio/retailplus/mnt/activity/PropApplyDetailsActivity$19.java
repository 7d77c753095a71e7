package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;

/**
 * Callback of the cancel form. Save passes "CL", the comment, the media and true to cancleApply.
 * Cancel does nothing.
 */
class PropApplyDetailsActivity$19 implements AddIssueFragment.Callback {
    final PropApplyDetailsActivity this$0;

    PropApplyDetailsActivity$19(PropApplyDetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void save(IssueModel issueModel) {
        this.this$0.cancleApply("CL", issueModel.getComment().getComment(), issueModel.getMediaList(), true);
    }

    @Override
    public void cancle() {
    }
}
