/*
 * Drives a grid of attachment thumbnails with an extra "add picture" cell, capped at three cells
 * in total. getCount decides how many cells exist, and getView picks the image source for each
 * one. It tries a doodle file path first, then an http URL, then a file id turned into a download
 * URL through Urls.fileDownload, and finally a plain path. Glide loads each image with center
 * crop, a placeholder and error drawable, and caches everything on disk. setData swaps the list,
 * and getView reads the current list when it binds a cell.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.syrevel.retailplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends BaseAdapter {
    private Context mContext;
    private List<Media> mMedias = new ArrayList<>();

    /**
     * The given list replaces the empty default list, so getCount relies on the caller passing a
     * non-null list.
     */
    public MediaAdapter(Context context, List<Media> medias) {
        mContext = context;
        mMedias = medias;
    }

    public void setData(List<Media> medias) {
        mMedias = medias;


    }

    @Override
    public int getCount() {
        // With 0 media there is 1 cell, the add tile. With 2 media there are 3 cells, and position
        // 2 is the add tile. With 3 or more there are exactly 3 cells, all images and no add tile.
        if (mMedias.size() == 0) {
            return 1;
        } else if (mMedias.size() < 3) {
            return mMedias.size() + 1;
        } else {
            return 3;
        }
    }

    @Override
    public Object getItem(int i) {
        return mMedias == null ? null : mMedias.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.addissue_gv_item, null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.addissue_gv_item_imgview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Binding happens only when the parent has exactly i children, so the view is being
        // appended as the next child. In any other case the inflated or recycled view is returned
        // without rebinding.
        if (viewGroup.getChildCount() != i) {
            return convertView;
        }


        if (mMedias.size() == 0) {
            holder.imageView.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
        } else if (i == mMedias.size()) {
            holder.imageView.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
        } else if (mMedias.get(i) != null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            if (SDKUtil.isNull(mMedias.get(i).getDeleteUrl())) {
                if (!TextUtils.isEmpty(mMedias.get(i).getDoodlePath())) {
                    File file = new File(mMedias.get(i).getDoodlePath());
                    Glide.with(mContext).load(file).apply(options).into(holder.imageView);
                } else if (mMedias.get(i).getUrl() != null && mMedias.get(i).getUrl().contains("http")) {
                    Glide.with(mContext).load(mMedias.get(i).getUrl()).apply(options).into(holder.imageView);
                } else if (!TextUtils.isEmpty(mMedias.get(i).getFileId())) {
                    // Builds a thumbnail download URL from the file id, FileType.thumb, "3" and
                    // the owner code returned by HttpUtil.getOwnerCode.
                    String imgUrl = String.format(Urls.fileDownload, mMedias.get(i).getFileId(), FileType.thumb, "3", HttpUtil.getOwnerCode(mContext));
                    Glide.with(mContext).load(imgUrl).apply(options).into(holder.imageView);
                }else {
                    String imgPath = "";
                    if (!TextUtils.isEmpty(mMedias.get(i).getDoodlePath())) {
                        imgPath = mMedias.get(i).getDoodlePath();
                    } else {
                        imgPath = mMedias.get(i).getUrl();
                    }

                    if (imgPath == null) {
                        holder.imageView.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
                    } else if (imgPath.endsWith(".mp4")) {
                        Glide.with(mContext).load(com.syrevel.rpsdk.R.drawable.icon_video_image).apply(options).into(holder.imageView);
                    } else {
                        Glide.with(mContext).load(imgPath).apply(options).into(holder.imageView);
                    }
                }
            } else {
                String doodlePath = "file:///" + mMedias.get(i).getDoodlePath();
                Glide.with(mContext).load(doodlePath).apply(options).into(holder.imageView);
            }
        } else {
            holder.imageView.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
        }


        return convertView;
    }

    class Holder {
        ImageView imageView;
    }
}
