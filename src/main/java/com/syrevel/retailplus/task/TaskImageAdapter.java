/*
 * Binds each Task.TaskImgs to a single image view in a BaseQuickAdapter list, loading through
 * Picasso. An item counts as a video when its small URL ends with one of the endings in the
 * fileEndingVideo resource array; videos show a derived thumbnail URL and other items show the
 * small URL itself. The constructors differ only in layout, and any int selects the grid layout.
 */
package com.syrevel.retailplus.task;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TaskImageAdapter extends BaseQuickAdapter<Task.TaskImgs, BaseViewHolder> {

    TaskImageAdapter(List<Task.TaskImgs> data) {
        super(R.layout.item_task_image, data);
    }
    TaskImageAdapter(List<Task.TaskImgs> data,int type) {
        super(R.layout.item_task_image_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Task.TaskImgs item) {
        boolean isVideo = false;
        // The endings array is read from resources on each bind.
        final String[] videoEnding = mContext.getResources().getStringArray(R.array.fileEndingVideo);
        for (String mediaEnding : videoEnding) {
            // endsWith is case-sensitive, and getSmallUrl must be non-null here.
            if (item.getSmallUrl().endsWith(mediaEnding)) {
                isVideo = true;
                break;
            }
        }
        if (isVideo) {
            String url = item.getSmallUrl();
            String url1 = url.substring(0, url.lastIndexOf(".")) + "_3.jpg";
            // Video thumbnails are loaded without fit or centerCrop, using the video drawable as
            // placeholder and error image.
            Picasso.get().load(url1).placeholder(R.drawable.video_unknowpic_vm).error(R.drawable.video_unknowpic_vm).into((ImageView) helper.getView(R.id.image_view));
        } else {
            // Images are resized to the view and center-cropped, with the image drawable as
            // placeholder and error image.
            Picasso.get().load(item.getSmallUrl()).placeholder(R.drawable.image_unknowpic_vm).
                    error(R.drawable.image_unknowpic_vm).fit().centerCrop().into((ImageView) helper.getView(R.id.image_view));
        }

    }
}
