/*
 * Handles a tap on the like control for the media item currently shown in
 * LookProjectMediaActivity. It reads that item's like state and asks the visual merchandising
 * service to like or unlike it, showing a progress dialog while the request runs.
 */
package com.syrevel.retailplus.vm.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.util.BaseHelper;

class LookProjectMediaActivity$3 implements View.OnClickListener {
    final LookProjectMediaActivity activity;

    LookProjectMediaActivity$3(LookProjectMediaActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        // The control is disabled before the request so another tap cannot send a second one;
        // nothing in this listener turns it back on.
        this.activity.vpdPraiseStatus.setEnabled(false);
        // The current like state picks the branch: a liked item is sent with mHandlerUnLikeRecord
        // and a trailing true, and an unliked item is sent with mHandlerLikeRecord and no flag.
        if (this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].isMyLike()) {
            this.activity.mProgress = BaseHelper.showProgress(this.activity, null, "", false, false);
            Control.getControl().getNewVisualMerchandisingService().likeVisualDisplay(this.activity, this.activity.mHandlerUnLikeRecord, this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].getMediaId(), this.activity.mStrStoreId, true);
        } else {
            this.activity.mProgress = BaseHelper.showProgress(this.activity, null, "", false, false);
            Control.getControl().getNewVisualMerchandisingService().likeVisualDisplay(this.activity, this.activity.mHandlerLikeRecord, this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].getMediaId(), this.activity.mStrStoreId);
        }
    }
}
