/*
 * Fills a message image grid through Picasso, showing each Media as a 300 by 300 center-cropped
 * thumbnail. getView prefers the file id, falls back to the URL, and otherwise loads the
 * unknown-picture drawable. The same drawable serves as placeholder and error image on every path.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Media> mImages;

    public MessageGridAdapter(Context context, List<Media> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; there is no guard as in the other grid adapters.
        return mImages.size();
    }

    @Override
    public Media getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Both values are read before view setup because either one can select the image source
        // below.
        String fileId = getItem(i).getFileId();
        String url = getItem(i).getUrl();
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_gv_item, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.message_gv_item_imgview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if(!SDKUtil.isNull(fileId)){
            // A file id that already starts with "http" is used as the URL directly. For an .mp4
            // address, every ".mp4" in the string becomes "_3.jpg", so ".../clip.mp4" loads
            // ".../clip_3.jpg" instead of the video.
            if (fileId.startsWith("http")){
                if(fileId.endsWith(".mp4")){
                    fileId =fileId.replace(".mp4","_3.jpg");
                }
            }else{
                // A bare file id is formatted into the download URL with "thumb", "3" and the
                // owner code.
                fileId = String.format(Urls.fileDownload, fileId, "thumb", "3", HttpUtil.getOwnerCode(mContext));
            }
            Picasso.get()
                    .load(fileId)
                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .resize(300, 300)
                    .centerCrop()
                    .into(holder.ivPic);
        }else if (!SDKUtil.isNull(url)){
            // The URL fallback applies the same .mp4 to _3.jpg swap, but only to http URLs that
            // end in .mp4.
            if (url.startsWith("http")&&url.endsWith(".mp4")){
                url = url.replace(".mp4","_3.jpg");
            }
            Picasso.get()
                    .load(url)
                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .resize(300, 300)
                    .centerCrop()
                    .into(holder.ivPic);
        }else {
            // With neither source present the unknown-picture drawable is loaded explicitly, so a
            // recycled cell does not keep an earlier image.
            Picasso.get()
                    .load(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .resize(300, 300)
                    .centerCrop()
                    .into(holder.ivPic);
        }

        return convertView;
    }

    class Holder {
        ImageView ivPic;
    }
}
