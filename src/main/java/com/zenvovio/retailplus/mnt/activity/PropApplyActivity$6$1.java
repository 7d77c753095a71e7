/*
 * Permission callback for the small-video option. Once recording permission is granted, it opens
 * RecordedActivity for a result with request code 6, which the activity's result handler receives.
 * A denial is ignored.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;

import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.permision.PermissionListener;

import java.util.List;

class PropApplyActivity$6$1 implements PermissionListener
{
    final PropApplyActivity$6 listener;
    PropApplyActivity$6$1(PropApplyActivity$6 listener) {
        this.listener = listener;
    }
    @Override
    public void onGranted() {
        Intent intent = new Intent(listener.outer, RecordedActivity.class);
        listener.outer.startActivityForResult(intent, 6);//跳转并要求返回值
    }
    @Override
    public void onDenied(List<String> deniedPermission) {

    }
}
