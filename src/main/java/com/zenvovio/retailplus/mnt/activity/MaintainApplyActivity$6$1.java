/*
 * Receives the marked position from CreatePositionFragment2 when the activity has exactly one
 * blueprint, and stores it on that blueprint and on the activity.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

import java.util.ArrayList;
import java.util.List;

class MaintainApplyActivity$6$1 implements CreatePositionFragment2.PassIssuePositionCallBack {

    final MaintainApplyActivity$6 outer;

    @Override
    public void passIssuePosition(Point submitPoint) {

    }

    /**
     * A null ratio or a zero on either axis is ignored, and mIntPosition is never read. Otherwise
     * the first blueprint gets the point. One single-element list then becomes both
     * mSubmitBluePrints and mFormerBluePrints, and MaintainApplyActivity$6 compares it by file id
     * to restore this point when editing.
     */
    @Override
    public void passIssuePosition(Point ratio, int mIntPosition) {
        MaintainApplyActivity activity = outer.activity;
        if (null!=ratio){
            if (ratio.getRatioX()!=0 && ratio.getRatioY()!=0){
                List<BluePrintVO> submitBluePrints=new ArrayList<>();
                submitBluePrints.clear();
                submitBluePrints.add(activity.mBluePrintVOs.get(0));
                activity.mBluePrintVOs.get(0).setPoint(ratio);
                activity.mSubmitBluePrints=submitBluePrints;
                activity.mFormerBluePrints=submitBluePrints;
                activity.mPoint=ratio;
                activity.mTvQuestionPosition.setText(activity.mBluePrintVOs.get(0).getName());
            }
        }
    }

    @Override
    public void passEditLoactionPosition(Point editPoint, int mIntPosition) {

    }

    MaintainApplyActivity$6$1(MaintainApplyActivity$6 clickListener) {
        outer = clickListener;
    }
}
