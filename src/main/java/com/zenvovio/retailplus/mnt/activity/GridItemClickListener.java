/*
 * Handles taps on the media grid of OrderLeaveNoteActivity, and it reads and writes that
 * activity's package-visible list, limit and isVideo flag directly. A tap on the trailing add cell
 * opens the activity's picker dialog. A tap on a media cell decides whether that item matches a
 * video ending. It then builds a sub-list of only the items in the same group and opens a viewer
 * for video items or PictureDoodleActivity for the rest, with request code 0. The activity's
 * onActivityResult later uses the same isVideo value to merge the returned list back.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final OrderLeaveNoteActivity activity;

    GridItemClickListener(OrderLeaveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //未选满且点击到加号的时候显示选择框
        if ((activity.mListMedias.size() < activity.mIntMediaNumber) && (activity.mListMedias.size() == position)) {
            activity.showDialog();
        } else {
            //创建一个正常大小图片显示当前选中
            activity.isVideo = 1;
            String[] fileEnding = activity.getResources().getStringArray(R.array.fileEndingVideo);
            for (String ending : fileEnding) {
                if (activity.mListMedias.get(position).getFileType() != null) {
                    if (activity.mListMedias.get(position).getFileType().endsWith(ending)) {
                        activity.isVideo = 2;
                        break;
                    }
                } else {
                    if (activity.mListMedias.get(position).getUrl().endsWith(ending)) {
                        activity.isVideo = 2;
                        break;
                    }
                }
            }
            // Builds the sub-list to show and finds where the tapped item lands in it. isImage is
            // set when an item matches a video ending, so the sub-list holds video items when the
            // tapped item is a video and non-video items otherwise.
            int positionNew = 0;
            List<Media> mListMediasTemp = new ArrayList<>();
            for (int i = 0; i < activity.mListMedias.size(); i++) {
                boolean isImage = false;
                String[] fileEndingImage = activity.getResources().getStringArray(R.array.fileEndingVideo);
                for (String ending : fileEndingImage) {
                    if (activity.mListMedias.get(i).getFileType() != null) {
                        if (activity.mListMedias.get(i).getFileType().endsWith(ending)) {
                            isImage = true;
                            break;
                        }
                    } else {
                        if (activity.mListMedias.get(i).getUrl() != null) {
                            if (activity.mListMedias.get(i).getUrl().endsWith(ending)) {
                                isImage = true;
                                break;
                            }
                        }
                    }
                }
                if (activity.isVideo == 2) {
                    if (isImage) {
                        mListMediasTemp.add(activity.mListMedias.get(i));
                    }
                } else {
                    if (!isImage) {
                        mListMediasTemp.add(activity.mListMedias.get(i));
                    }
                }
                // The tapped item always falls into its own group, so it has just been appended
                // here. For [imgA, vidB, imgC] with a tap at 2, the sub-list is [imgA, imgC] and
                // positionNew is 1.
                if ((position == i) && (mListMediasTemp.size() > 0)) {
                    positionNew = mListMediasTemp.size() - 1;
                }
            }
            if (activity.isVideo == 2) {
                Intent intentPicViewPager = new Intent(activity, LookPictureActivity.class);
                intentPicViewPager.putExtra("position", positionNew);
                // The sub-list, not the full list, is passed, so the receiving screen only sees
                // and returns items of one group.
                intentPicViewPager.putExtra("media", (Serializable) mListMediasTemp);
                intentPicViewPager.putExtra("comefrom","edit");
                activity.startActivityForResult(intentPicViewPager, 0);
            } else {
                Intent intentPicViewPager = new Intent(activity, PictureDoodleActivity.class);
                intentPicViewPager.putExtra("Media", (Serializable) mListMediasTemp);
                intentPicViewPager.putExtra("Position", positionNew);
                activity.startActivityForResult(intentPicViewPager, 0);
            }
        }
    }
}
