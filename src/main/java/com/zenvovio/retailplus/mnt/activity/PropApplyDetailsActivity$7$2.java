/*
 * Callback given to CreatePositionFragment when the issue has no blueprint, so that fragment
 * starts from a fresh empty Point. Each of its three methods has an empty body, so positions the
 * fragment reports are dropped and the activity's state is left unchanged.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment;

class PropApplyDetailsActivity$7$2 implements CreatePositionFragment.PassIssuePositionCallBack {
    final PropApplyDetailsActivity$7 listener;

    PropApplyDetailsActivity$7$2(PropApplyDetailsActivity$7 listener) {
        super();
        this.listener = listener;
    }

    @Override  // com.zenvovio.widget.addissue.CreatePositionFragment$PassIssuePositionCallBack
    public void passEditLoactionPosition(Point point, int index) {
    }

    @Override  // com.zenvovio.widget.addissue.CreatePositionFragment$PassIssuePositionCallBack
    public void passIssuePosition(Point point) {
    }

    @Override  // com.zenvovio.widget.addissue.CreatePositionFragment$PassIssuePositionCallBack
    public void passIssuePosition(Point point, int index) {
    }
}
