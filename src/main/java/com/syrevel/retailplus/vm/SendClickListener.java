/*
 * When pictures are selected, sending uploads them first and the reply carries their ids;
 * otherwise the reply is sent at once.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;

class SendClickListener implements View.OnClickListener {
    final AddCommentActivityNew activity;

    SendClickListener(AddCommentActivityNew activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (!activity.imagesPath.isEmpty()) {
            // 先上传图片
            activity.uploadImages();
        } else {
            // 直接发送
            activity.sendReply();
        }
    }
}
