/*
 * Binds NoticeDetail items into proclamation rows. Each row gets a converted time, a fixed source
 * name and icon, an unread marker, and the title, cleaned content and signer read from the
 * LinkData map inside the item's LinkInfo JSON. Tapping a row hands the read state, notice user
 * id, position and raw fields back to the host activity through rPlusProclamation. The Context
 * passed in must be an IMessageActivity, because the constructor casts it.
 */
package com.syrevel.im.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.imageload.RoundedCornersTransformation;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class RPlusProclamationAdapter extends BaseQuickAdapter<NoticeDetail, BaseViewHolder> {
    private IMessageActivity context;

    private RPlusProclamationAdapter(int layoutResId, List<NoticeDetail> data) {
        super(layoutResId, data);
    }

    RPlusProclamationAdapter(Context context, List<NoticeDetail> data) {
        this(R.layout.im_activity_message_proclamation, data);
        // Throws ClassCastException when the context is not an IMessageActivity.
        this.context = (IMessageActivity) context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeDetail item) {
        helper.setText(R.id.message_time, TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy/MM/dd HH:mm:ss", "MM/dd HH:mm"));
        helper.setText(R.id.im_message_user_name, mContext.getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Proclamation));
        TextView linkInfoMessage = helper.getView(R.id.im_message_product_dis);
        TextView tv_detail = helper.getView(R.id.tv_im_message_detail);
        ImageView message_new = helper.getView(R.id.message_image_new);
        if (item.isRead()) {
            message_new.setVisibility(View.GONE);
        } else {
            message_new.setVisibility(View.VISIBLE);
        }

        Gson gson = new Gson();
        LinkInfoVo linkInfoVo = null;
        try {
            // Malformed LinkInfo JSON leaves linkInfoVo null, so the title, detail, signer and tap
            // handler are cleared for this row.
            linkInfoVo = gson.fromJson(item.getLinkInfo(), LinkInfoVo.class);
        } catch (JsonSyntaxException e) {
        }

        //标题/负责人
        TextView create_user = helper.getView(R.id.tv_create_user);

        if (linkInfoVo != null) {
            // Keys missing from the map yield null, and setText then shows empty text.
            Map<String, String> linkDataMap = (Map<String, String>) linkInfoVo.getLinkData();
            String MsgTitle = linkDataMap.get("MsgTitle");
            String MsgContent = linkDataMap.get("MsgContent");
            String MsgSign = linkDataMap.get("MsgSign");
            String SendDate = linkDataMap.get("SendDate");
            String MsgContentDelLabel = linkDataMap.get("MsgContentDelLabel");

            linkInfoMessage.setText(MsgTitle);
            // The row shows MsgContentDelLabel, while MsgContent goes only to the tap handler.
            tv_detail.setText(MsgContentDelLabel);
            create_user.setText(MsgSign);

            RelativeLayout relativeLayout = helper.getView(R.id.relative_link_layout);
            // getLayoutPosition and isRead are read when the row is tapped, not when it is bound,
            // so they reflect the row's current position and state.
            relativeLayout.setOnClickListener(v -> {
                context.rPlusProclamation(item.isRead(), item.getNoticeUserId(), helper.getLayoutPosition(),
                        MsgTitle, MsgContent, MsgSign, SendDate);
            });
        } else {
            // Rows are recycled, so each field and the listener are cleared explicitly. Without
            // this, a row with bad LinkInfo would show and open the previous row's proclamation.
            linkInfoMessage.setText("");
            tv_detail.setText("");
            create_user.setText("");
            RelativeLayout relativeLayout = helper.getView(R.id.relative_link_layout);
            relativeLayout.setOnClickListener(null);
        }
        // The avatar is always the same local proclamation icon, rounded by the transformation.
        ImageView user_image = helper.getView(R.id.im_message_user_image);
        Picasso.get().load(com.syrevel.rpsdk.R.drawable.icon_message_proclamation)
                .placeholder(com.syrevel.rpsdk.R.drawable.icon_message_proclamation)
                .error(com.syrevel.rpsdk.R.drawable.icon_message_proclamation).fit().centerCrop()
                .transform(new RoundedCornersTransformation(10, 10))
                .into(user_image);//圆角图片
    }
}
