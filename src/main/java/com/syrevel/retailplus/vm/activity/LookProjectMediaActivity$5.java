/*
 * Handles a tap on the play control for the media item currently shown in
 * LookProjectMediaActivity. It toggles that page's video between playing and paused and swaps the
 * shared play icon to match. It also stops any voice playback that is still running.
 */
package com.syrevel.retailplus.vm.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

class LookProjectMediaActivity$5 implements View.OnClickListener {
    final LookProjectMediaActivity activity;

    LookProjectMediaActivity$5(LookProjectMediaActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        // The video view comes from the fragment at currentPostion, so only the visible page is
        // toggled.
        if (this.activity.fragments.get(LookProjectMediaActivity.currentPostion).getmVideoview().isPlaying()) {
            this.activity.fragments.get(LookProjectMediaActivity.currentPostion).getmVideoview().pause();
            LookProjectMediaActivity.mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
        } else {
            this.activity.fragments.get(LookProjectMediaActivity.currentPostion).getmVideoview().start();
            LookProjectMediaActivity.mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
        }
        // Any voice playback is stopped so it never overlaps the video.
        if (this.activity.mediaPlayer.isPlaying()) {
            this.activity.mediaPlayer.stop();
            // The animation and voice icon are null-checked and may not exist yet; when present,
            // the icon is reset to its idle image.
            if (this.activity.animationDrawable != null) {
                this.activity.animationDrawable.stop();
            }
            if (this.activity.mImgviewVoice != null) {
                this.activity.mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
            }
        }
    }
}
