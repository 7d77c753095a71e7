/*
 * Clears the recorded voice clip. It stops playback if it is running, deletes the file, brings
 * back the hold-to-record button, hides the clip panel, and checks Send again.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

class RecordDeleteClickListener implements View.OnClickListener {
    final AddCommentActivityNew activity;

    RecordDeleteClickListener(AddCommentActivityNew activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (activity.recorder.getmPlayer() != null && activity.recorder.getmPlayer().isPlaying()) {
            activity.recorder.getmPlayer().stop();
        }
        activity.recorder.deleteRecorderFile();
        activity.btnRecording.setVisibility(View.VISIBLE);
        activity.btnRecording.setText(R.string.vm_hold_to_record);
        activity.clRecord.setVisibility(View.GONE);
        activity.showOrHideSendButton();
    }
}
