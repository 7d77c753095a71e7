/*
 * Callback handed to CreatePositionFragment2 when a stored blueprint with marked points is shown.
 * Each of its three methods has an empty body, so positions the fragment reports through it are
 * dropped.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

class PropApplyDetailsActivity$7$1$1 implements CreatePositionFragment2.PassIssuePositionCallBack {
    final PropApplyDetailsActivity$7$1 task;

    PropApplyDetailsActivity$7$1$1(PropApplyDetailsActivity$7$1 task) {
        super();
        this.task = task;
    }

    /**
     * Edits to an existing location index are dropped too; nothing here reads or changes the
     * task's activity or its mPoint.
     */
    @Override  // com.zenvovio.widget.addissue.CreatePositionFragment2$PassIssuePositionCallBack
    public void passEditLoactionPosition(Point point, int index) {
    }

    @Override  // com.zenvovio.widget.addissue.CreatePositionFragment2$PassIssuePositionCallBack
    public void passIssuePosition(Point point) {
    }

    @Override  // com.zenvovio.widget.addissue.CreatePositionFragment2$PassIssuePositionCallBack
    public void passIssuePosition(Point point, int index) {
    }
}
