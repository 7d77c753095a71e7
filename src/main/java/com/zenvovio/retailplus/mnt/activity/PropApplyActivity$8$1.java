/*
 * Position callback for the fragment opened by PropApplyActivity$8. It does the same work as
 * PropApplyActivity$7, but for the blueprint chosen there instead of the first one. It also
 * records that blueprint's index in mBluePrintVOs as mIntPositionPosition, which is -1 if the list
 * no longer holds it. Submit and former blueprints share one list instance. A point with a zero
 * ratio on either axis is ignored.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

import java.util.ArrayList;
import java.util.List;

class PropApplyActivity$8$1 implements CreatePositionFragment2.PassIssuePositionCallBack
{
    final PropApplyActivity$8 listener;
    PropApplyActivity$8$1(PropApplyActivity$8 task) {
        super();
        this.listener = task;
    }
    @Override
    public void passEditLoactionPosition(Point Ratio, int index) {

    }
    @Override
    public void passIssuePosition(Point Ratio, int index) {
        if (null != Ratio && Ratio.getRatioX() != 0 && Ratio.getRatioY() != 0) {
            List<BluePrintVO> bluePrintVOs = new ArrayList<>();
            bluePrintVOs.clear();
            listener.bluePrintVO.setPoint(Ratio);
            bluePrintVOs.add(listener.bluePrintVO);
            listener.outer.mSubmitBluePrints = bluePrintVOs;
            listener.outer.mFormerBluePrints = bluePrintVOs;
            listener.outer.mPoint = Ratio;
            listener.outer.mTvQuestionPosition.setText("" + listener.bluePrintVO.getName());
            listener.outer.mIntPositionPosition = listener.outer.mBluePrintVOs.indexOf(listener.bluePrintVO);
        }
    }
    @Override
    public void passIssuePosition(Point Ratio) {

    }
}
