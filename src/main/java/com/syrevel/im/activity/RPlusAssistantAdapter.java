/*
 * Binds NoticeDetail items into assistant message rows for a quick-adapter list. Each row gets a
 * time converted from GMT+8 to the device zone, a fixed name and rounded icon, an unread marker,
 * optional text and an optional thumbnail. The thumbnail comes from the item's LinkInfo JSON: its
 * LinkTitle is parsed into a pixel size and a file id, which give a display size and a download
 * URL. Tapping the thumbnail opens LookPictureActivity with that URL. messagePic is overwritten on
 * every bind, so it refers only to the row bound last.
 */
package com.syrevel.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.imageload.RoundedCornersTransformation;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RPlusAssistantAdapter extends BaseQuickAdapter<NoticeDetail, BaseViewHolder> {
    /**
     * Set by the public constructor and used for dp conversion and for starting the picture
     * viewer.
     */
    private Context context;
    public ImageView messagePic;//图片
    protected static final int DOWNLOAD_ERROR = 0;
    protected static final int DOWNLOAD_ING = 1;

    private RPlusAssistantAdapter(int layoutResId, List<NoticeDetail> data) {
        super(layoutResId, data);
    }

    RPlusAssistantAdapter(Context context, List<NoticeDetail> data) {
        this(R.layout.im_activity_message_item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeDetail item) {
        helper.setText(R.id.message_time, TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy/MM/dd HH:mm:ss", "MM/dd HH:mm"));
        helper.setText(R.id.im_message_user_name, mContext.getString(com.syrevel.rpsdk.R.string.text_string_r_assistant));
        ImageView message_new = helper.getView(R.id.message_image_new);
        if (item.isRead()) {
            message_new.setVisibility(View.GONE);
        } else {
            message_new.setVisibility(View.VISIBLE);
        }
        ImageView user_image = helper.getView(R.id.im_message_user_image);
        Picasso.get().load(com.syrevel.rpsdk.R.drawable.icon_notify_sys)
                .placeholder(com.syrevel.rpsdk.R.drawable.icon_notify_sys)
                .error(com.syrevel.rpsdk.R.drawable.icon_notify_sys).fit().centerCrop()
                .transform(new RoundedCornersTransformation(10, 10))
                .into(user_image);//圆角图片
        TextView message = helper.getView(R.id.im_message_product_dis);
        messagePic = helper.getView(R.id.im_message_product_pic);
        if (TextUtils.isEmpty(item.getMessage())) {
            message.setVisibility(View.GONE);
            message.setText(null);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(item.getMessage());
        }
        // Gson returns null for a null or empty LinkInfo, and the next check treats that the same
        // as a missing LinkTitle.
        LinkInfoVo linkInfoVo = new Gson().fromJson(item.getLinkInfo(), LinkInfoVo.class);
        final String bigPicUrl;
        if (linkInfoVo == null || TextUtils.isEmpty(linkInfoVo.getLinkTitle())) {
            messagePic.setVisibility(View.GONE);
            // The URL tag on a recycled view is reset, so a later row whose URL matches the stale
            // tag is not skipped by the check below.
            messagePic.setTag("url");
            bigPicUrl = null;
        } else {
            String linkTitle = linkInfoVo.getLinkTitle();
            String picUrl;
            int imgWidth;
            int imgHeight;
            try {
                // LinkTitle is parsed as "width|height_fileId". For example, "300|600_abc" gives
                // w=300, h=600 and file id "abc".
                String[] totalSplit = linkTitle.split("_");
                String[] widthHeight = totalSplit[0].split("\\|");
                String width = widthHeight[0];
                String height = widthHeight[1];
                int w = Integer.parseInt(width);
                int h = Integer.parseInt(height);
                // Width is fixed at 150dp, and the height follows from the aspect ratio w/h.
                imgWidth = DisplayUtil.dip2px(context, 150);
                double scale = (w * 1.0) / h;
                // For 300x600 the scale is 0.5, which is below 0.65, so the height clamps to
                // 200dp. For 1000x100 the scale is 10, so it clamps to 40dp. For 600x400 the scale
                // is 1.5, so the height stays proportional.
                if (scale < 0.65) {
                    imgHeight = DisplayUtil.dip2px(context, 200);
                } else if (scale > 4) {
                    imgHeight = DisplayUtil.dip2px(context, 40);
                } else {
                    // Multiplying before dividing keeps integer precision: at 600x400,
                    // 400*imgWidth/600 gives two thirds of imgWidth.
                    imgHeight = h * imgWidth / w;
                }
                String fileId = totalSplit[1];
                picUrl = String.format(Urls.fileDownload, fileId,
                        FileType.thumb.toString(), "4", HttpUtil.getOwnerCode(mContext));
            } catch (Exception e) {
                imgWidth = DisplayUtil.dip2px(context, 150);
                imgHeight = DisplayUtil.dip2px(context, 200);
                picUrl = String.format(Urls.fileDownload, linkTitle,
                        FileType.thumb.toString(), "4", HttpUtil.getOwnerCode(mContext));
                e.printStackTrace();
            }
            bigPicUrl = picUrl;
            //防止添加错位
            String tag = (String) messagePic.getTag();
            if (tag != null && tag.equals(bigPicUrl)) {
                //说明已经下载好了
                return;
            }
            Picasso.get().load(picUrl)
                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .resize(imgWidth, imgHeight)
                    .centerCrop()
                    .into(messagePic);
            messagePic.setVisibility(View.VISIBLE);
            // The tag stores the loaded URL for the match check above.
            messagePic.setTag(bigPicUrl);
        }
        // The listener is set even when the image is GONE with a null URL, but a GONE view
        // receives no clicks.
        messagePic.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, LookPictureActivity.class);
            intent.putExtra("Url", bigPicUrl);
            intent.putExtra("comefrom", "IM图片浏览");
            Bundle bundle = new Bundle();
            bundle.putInt("count", 1);
            // The bundle's count of 1 is merged into the same extras as Url and comefrom.
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }
}
