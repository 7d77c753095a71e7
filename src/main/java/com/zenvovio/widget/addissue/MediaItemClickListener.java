/*
 * Handles taps on the add-issue media grid. A real item opens a preview of all media of its kind:
 * videos in LookPictureActivity and photos in PictureDoodleActivity. The add tile opens the
 * fragment's add-media menu. The previewed kind is stored in fragment.isVideo so that
 * onActivityResult later reconciles only that kind.
 */
package com.zenvovio.widget.addissue;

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

class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final AddIssueFragment fragment;

    MediaItemClickListener(AddIssueFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Previews when the tap lands on an item rather than the add tile, and a full list has no
        // add tile. For example, with a cap of 9 and 3 items, positions 0 to 2 preview and 3 opens
        // the menu.
        if (fragment.mListMedias.size() >= fragment.mIntMediaNumber || fragment.mListMedias.size() != position) {
            Intent intentSelf = new Intent();
            // 点击进行预览
            fragment.isVideo = 1;
            // The tapped item is a video when its file type, or its URL if the type is null, ends
            // with an entry of fileEndingVideo.
            String[] videos = fragment.getResources().getStringArray(R.array.fileEndingVideo);
            for (String str : videos) {
                if (fragment.mListMedias.get(position).getFileType() != null) {
                    if (fragment.mListMedias.get(position).getFileType().endsWith(str)) {
                        fragment.isVideo = 2;
                        break;
                    }
                } else {
                    if (fragment.mListMedias.get(position).getUrl().endsWith(str)) {
                        fragment.isVideo = 2;
                        break;
                    }
                }
            }
            // sendList keeps only items of the tapped kind, and index becomes the tapped item's
            // place in it. For example, [photo, video, photo] with position 2 gives two photos and
            // index 1.
            int index = 0;
            List<Media> sendList = new ArrayList<Media>();
            for (int i = 0; i < fragment.mListMedias.size(); i++) {
                boolean video_photo = false;
                String[] dd = fragment.getResources().getStringArray(R.array.fileEndingVideo);
                for (String str : dd) {
                    if (fragment.mListMedias.get(i).getFileType() != null) {
                        if (fragment.mListMedias.get(i).getFileType().endsWith(str)) {
                            video_photo = true;
                            break;
                        }
                    } else {
                        if (fragment.mListMedias.get(i).getUrl() != null) {
                            if (fragment.mListMedias.get(i).getUrl().endsWith(str)) {
                                video_photo = true;
                                break;
                            }
                        }
                    }
                }
                if (fragment.isVideo == 2) {
                    if (video_photo) {
                        sendList.add(fragment.mListMedias.get(i));
                    }
                } else {
                    if (!video_photo) {
                        sendList.add(fragment.mListMedias.get(i));
                    }
                }
                if (position == i) {
                    if (sendList.size() > 0) {
                        index = sendList.size() - 1;
                    } else {
                        index = 0;
                    }
                }
            }
            if (fragment.isVideo == 2) {
                intentSelf.setClass(fragment.getActivity(), LookPictureActivity.class);
                intentSelf.putExtra("position", index);
                intentSelf.putExtra("media", (Serializable) sendList);
                intentSelf.putExtra("comefrom", "edit");
                // The request code is 0 for both viewers; onActivityResult branches on the result
                // code they return.
                fragment.startActivityForResult(intentSelf, 0);
            } else {
                intentSelf.setClass(fragment.getActivity(), PictureDoodleActivity.class);
                intentSelf.putExtra("Media", (Serializable) sendList);
                intentSelf.putExtra("Position", index);
                fragment.startActivityForResult(intentSelf, 0);
            }
        } else {
            fragment.showDialog();
        }
    }
}
