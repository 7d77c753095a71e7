/*
 * Implements the three position callbacks of CreatePositionFragment2.PassIssuePositionCallBack
 * with empty bodies. Positions and numbers reported by the fragment are discarded without reaching
 * the owning listener.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

class MaintainApplyDetailsActivity$4$2 implements CreatePositionFragment2.PassIssuePositionCallBack {
    final MaintainApplyDetailsActivity$4 owner;

    MaintainApplyDetailsActivity$4$2(MaintainApplyDetailsActivity$4 owner) {
        this.owner = owner;
    }

    public void passIssuePosition(Point point) {
    }

    public void passIssuePosition(Point point, int num) {
    }

    public void passEditLoactionPosition(Point point, int num) {
    }
}
