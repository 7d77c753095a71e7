/*
 * Handles taps on the attachment grid of IncompleteMessageActivity by reading the activity's media
 * list and attachment limit directly. A tap on the trailing add cell opens the camera or gallery
 * choice dialog. A tap on an attachment opens PictureDoodleActivity with the whole list and the
 * tapped index, under request code 12.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovio.util.SingleClick;
import com.syrevel.module.mnt.PictureDoodleActivity;

import java.io.Serializable;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final IncompleteMessageActivity activity;

    GridItemClickListener(IncompleteMessageActivity activity) {
        this.activity = activity;
    }


    @SingleClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add cell exists only while fewer attachments than the limit are attached, and it
        // sits at the index equal to the list size. For example, with 3 of 9 attached, position 3
        // is the add cell and positions 0 to 2 are attachments.
        if (activity.mListMedias.size() < activity.mIntMediaNumber && activity.mListMedias.size() == position) {
            activity.showDialog();
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(activity, PictureDoodleActivity.class);
            mIntent.putExtra("Media", (Serializable) activity.mListMedias);
            Bundle mBundle = new Bundle();
            mBundle.putInt("Position", position);
            mIntent.putExtras(mBundle);
            activity.startActivityForResult(mIntent, 12);
        }
    }
}
