/*
 * Receives the marked position from CreatePositionFragment2 for a blueprint picked in the position
 * dialog; that blueprint is held in bluePrintVO.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

import java.util.ArrayList;
import java.util.List;

class MaintainApplyActivity$6$2 implements CreatePositionFragment2.PassIssuePositionCallBack {

    final MaintainApplyActivity$6 outer;
    final BluePrintVO bluePrintVO;

    @Override
    public void passIssuePosition(Point submitPoint) {

    }

    /**
     * Ignores a null ratio or a zero on either axis. Otherwise it sets the point on the chosen
     * blueprint and shares one single-element list as both mSubmitBluePrints and
     * mFormerBluePrints. It also stores mPoint and shows the blueprint's name.
     */
    @Override
    public void passIssuePosition(Point ratio, int mIntPosition) {
        MaintainApplyActivity activity = outer.activity;
        if (null!=ratio){
            if (ratio.getRatioX()!=0 && ratio.getRatioY()!=0){
                List<BluePrintVO> submitBluePrints=new ArrayList<BluePrintVO>();
                submitBluePrints.clear();
                bluePrintVO.setPoint(ratio);
                submitBluePrints.add(bluePrintVO);
                activity.mSubmitBluePrints=submitBluePrints;
                activity.mFormerBluePrints=submitBluePrints;
                activity.mPoint=ratio;
                activity.mTvQuestionPosition.setText(bluePrintVO.getName());
                // The position dialog reads mIntPositionPosition to preselect this blueprint next
                // time. indexOf gives the first equal element, or -1 if mBluePrintVOs no longer
                // holds it.
                activity.mIntPositionPosition=activity.mBluePrintVOs.indexOf(bluePrintVO);
            }
        }
    }

    @Override
    public void passEditLoactionPosition(Point editPoint, int mIntPosition) {

    }

    MaintainApplyActivity$6$2(MaintainApplyActivity$6 clickListener, BluePrintVO bluePrintvo) {
        outer = clickListener;
        bluePrintVO = bluePrintvo;
    }
}
