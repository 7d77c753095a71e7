/*
 * Permission result for video recording: when the permission is granted it opens RecordedActivity
 * for a result under request code 6.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;

import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.permision.PermissionListener;

import java.util.List;

class MaintainApplyActivity$5$1 implements PermissionListener {
    final MaintainApplyActivity$5 outer;

    MaintainApplyActivity$5$1(MaintainApplyActivity$5 outer) {
        this.outer = outer;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(this.outer.activity, RecordedActivity.class);
        this.outer.activity.startActivityForResult(intent, 6);
    }

    /**
     * A denial is ignored, with no message and no retry, so the user stays on the form.
     */
    @Override
    public void onDenied(List<String> deniedPermission) {

    }
}
