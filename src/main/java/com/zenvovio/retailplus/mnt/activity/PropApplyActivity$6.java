/*
 * Handles taps on the media grid, which holds up to three attachments followed by an add cell.
 * Tapping an existing item opens a viewer limited to items of the same kind: videos go to a
 * look-only viewer, and images go to the doodle editor, which returns a result. Tapping the add
 * cell opens a source picker, and onMediaSourceSelected handles the choice.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;

import java.util.ArrayList;
import java.util.List;

class PropApplyActivity$6 implements AdapterView.OnItemClickListener
{
    final PropApplyActivity outer;
    PropApplyActivity$6(PropApplyActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    @SingleClick
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // An existing item is one whose position differs from the list size. For example, with two
        // media, positions 0 and 1 are items and position 2 is the add cell.
        if (outer.mListMedias != null && outer.mListMedias.size() <= 3 && outer.mListMedias.size() != position) {
            // 判断点击的是否为视频
            outer.isVideo = 1;
            String[] videoEndings = outer.getResources().getStringArray(R.array.fileEndingVideo);
            for (String ending : videoEndings) {
                Media media = outer.mListMedias.get(position);
                if (media.getFileType() != null) {
                    if (media.getFileType().endsWith(ending)) {
                        outer.isVideo = 2;
                        break;
                    }
                } else {
                    if (media.getUrl().endsWith(ending)) {
                        outer.isVideo = 2;
                        break;
                    }
                }
            }
            // 只收集与点击项同类型的媒体
            ArrayList<Media> list = new ArrayList<>();
            int selectedPosition = 0;
            // Builds the same-kind list and maps the tapped position into it. For media [image,
            // video, image] and a tap on position 2, list becomes [image, image] and
            // selectedPosition is 1.
            for (int j = 0; j < outer.mListMedias.size(); j++) {
                Media media = outer.mListMedias.get(j);
                boolean isVideoFile = false;
                for (String ending : outer.getResources().getStringArray(R.array.fileEndingVideo)) {
                    if (media.getFileType() != null
                            ? media.getFileType().endsWith(ending)
                            : media.getUrl() != null && media.getUrl().endsWith(ending)) {
                        isVideoFile = true;
                        break;
                    }
                }
                if (outer.isVideo == 2) {
                    if (isVideoFile) {
                        list.add(media);
                    }
                } else if (!isVideoFile) {
                    list.add(media);
                }
                if (position == j && list.size() > 0) {
                    selectedPosition = list.size() - 1;
                }
            }
            if (outer.isVideo == 2) {
                Intent intent = new Intent(outer, LookPictureActivity.class);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("media", list);
                intent.putExtra("comefrom", "look");
                outer.startActivity(intent);
            } else {
                Intent intent = new Intent(outer, PictureDoodleActivity.class);
                intent.putExtra("Media", list);
                intent.putExtra("Position", selectedPosition);
                intent.putExtra("ComeFrom", "hah");
                outer.startActivityForResult(intent, 0);
            }
        }
        // The add cell responds only while fewer than three media exist; with three media, neither
        // branch runs for position 3.
        if (outer.mListMedias != null && outer.mListMedias.size() < 3 && outer.mListMedias.size() == position) {
            List<Integer> textRes = new ArrayList<>();
            List<Integer> imageRes = new ArrayList<>();
            textRes.add(com.syrevel.rpsdk.R.string.dailyrecord_send_takephoto);
            imageRes.add(com.syrevel.rpsdk.R.drawable.button_pho_dlb4);
            textRes.add(com.syrevel.rpsdk.R.string.dailyrecord_send_selectphotoby);
            imageRes.add(com.syrevel.rpsdk.R.drawable.button_pic_dlb4);
            // The video option is added only when the style64 flag is off, so the dialog offers
            // two or three choices and index 2 exists only in the latter case.
            if (!CCPApplication.getInstance().isStyle64()) {
                textRes.add(com.syrevel.rpsdk.R.string.dailyrecord_send_littlevideo);
                imageRes.add(com.syrevel.rpsdk.R.drawable.button_vid_dlb4);
            }
            SelectDialog.with(outer).setTextRes(textRes).setImageRes(imageRes)
                    .show(index -> onMediaSourceSelected(index));
        }
    }

    private void onMediaSourceSelected(int index) {
        switch (index) {
            case 0:
                PhotoSelectorUtils.camera_not_corp(outer); // 拍摄照片
                break;

            case 1:
                if (null != outer.mListMedias && outer.mListMedias.size() != 0) {
                    // Limits gallery selection to the free slots; with one attachment, the picker
                    // allows 3 - 1 = 2 more.
                    PhotoSelectorUtils.photo_multiple_select(outer, 3 - outer.mListMedias.size());
                } else {
                    PhotoSelectorUtils.photo_multiple_select(outer, 3);
                }
                break;

            case 2:
                // Recording is started from the permission callback, so RecordedActivity opens
                // only after permission is granted.
                PermissionUtils.onCheckRecordVideoPermission(outer, new PropApplyActivity$6$1(this));
                break;
        }
    }
}
