/*
 * Prepares and shows the position picker for one blueprint image. It starts from an empty point
 * and reuses the saved point only when editing an existing issue whose first former blueprint has
 * the same id and a stored point. It then loads the image from headUrl. With a bitmap, the point
 * gets the image's width and height, and CreatePositionFragment2 is added over the form on the
 * back stack. Without a bitmap, the handler is sent message 1.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Message;

import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;

class PropApplyActivity$8 implements Runnable
{

    @Override
    public void run() {
        // 把位置信息赋值给当前界面上的
        outer.mPoint = new Point();

        // 1.有位置信息，找到当前的位置
        if (null != outer.mMTNPropIssueDetail && null != outer.mFormerBluePrints && outer.mFormerBluePrints.size() > 0) {
            // 根据id找到那个唯一的就可以了。
            if (outer.mFormerBluePrints.get(0).getId().equals(bluePrintVO.getId()) && outer.mFormerBluePrints.get(0).getPoint() != null) {
                // 已经匹配上了
                outer.mPoint = outer.mFormerBluePrints.get(0).getPoint();
            } else {
                outer.mPoint = new Point();
            }
        }
        Bitmap bitmap = BitmapUtil.getBitmap(headUrl, outer);
        if (null != bitmap) {
            // When the saved point was reused, this writes the size into the same object held by
            // mFormerBluePrints.
            outer.mPoint.setX(bitmap.getWidth());
            outer.mPoint.setY(bitmap.getHeight());
            transaction.add(R.id.mnt_act_propapply_ll_total, new CreatePositionFragment2(outer.mPoint, 0, new PropApplyActivity$8$1(this), headUrl, true));
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit proceed even after the activity's state has
            // been saved.
            transaction.commitAllowingStateLoss();
        } else {
            Message message = new Message();
            message.what = 1;
            outer.myHandler.sendMessage(message);
        }
    }

    final PropApplyActivity outer;
    final BluePrintVO bluePrintVO;
    final String headUrl;
    final FragmentTransaction transaction;
    PropApplyActivity$8(PropApplyActivity activity, BluePrintVO bluePrintVO, String str, FragmentTransaction fragmentTransaction) {
        super();
        this.outer = activity;
        this.bluePrintVO = bluePrintVO;
        this.headUrl = str;
        this.transaction = fragmentTransaction;
    }
}
