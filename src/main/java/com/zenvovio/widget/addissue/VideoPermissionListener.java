/*
 * Starts RecordedActivity under the fragment's REQUEST_CODE_VIDEO once recording permission is
 * granted, so the clip comes back through onActivityResult.
 */
package com.zenvovio.widget.addissue;

import android.content.Intent;

import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.permision.PermissionListener;

import java.util.List;

 class VideoPermissionListener implements PermissionListener {
    final AddIssueFragment fragment;

    VideoPermissionListener(AddIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(fragment.getActivity(), RecordedActivity.class);
        fragment.startActivityForResult(intent, fragment.REQUEST_CODE_VIDEO);
    }

    /**
     * A denial leaves the form unchanged and shows no message.
     */
    @Override
    public void onDenied(List<String> deniedPermissions) {

    }
}
