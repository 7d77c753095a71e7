/*
 * Receives the point picked in the position fragment and ties it to the first blueprint of the
 * activity. A point counts only if both ratios are nonzero. It is then set on
 * mBluePrintVOs.get(0), which must be non-empty. A one-element list holding that blueprint becomes
 * both the submit and the former blueprints, and its name is shown as the issue position. The
 * other two callbacks do nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

import java.util.ArrayList;
import java.util.List;

class PropApplyActivity$7 implements CreatePositionFragment2.PassIssuePositionCallBack
{
    final PropApplyActivity outer;
    PropApplyActivity$7(PropApplyActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    public void passIssuePosition(Point Ratio, int index) {
        if (null != Ratio && Ratio.getRatioX() != 0 && Ratio.getRatioY() != 0) {
            List<BluePrintVO> bluePrintVOs = new ArrayList<>();
            bluePrintVOs.clear();
            outer.mBluePrintVOs.get(0).setPoint(Ratio);
            bluePrintVOs.add(outer.mBluePrintVOs.get(0));
            outer.mSubmitBluePrints = bluePrintVOs;
            outer.mFormerBluePrints = bluePrintVOs;
            outer.mPoint = Ratio;
            outer.mTvQuestionPosition.setText("" + outer.mBluePrintVOs.get(0).getName());
        }
    }

    @Override
    public void passIssuePosition(Point Ratio) {

    }

    @Override
    public void passEditLoactionPosition(Point Ratio, int index) {

    }
}
