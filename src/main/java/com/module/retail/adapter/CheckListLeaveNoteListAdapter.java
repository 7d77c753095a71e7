/*
 * Binds each LeaveNote to a comment row with an avatar, a name coloured by rank, the note text, an
 * image grid that opens a picture viewer, a friendly time and delete and edit icons. Whether the
 * note belongs to the current user decides most of the row. A note with no user id counts as the
 * user's own, and for own notes the avatar, name and rank come from the logged-in UserDetailInfo
 * held by Control instead of from the note. Delete and edit taps go to BaseQuickAdapter's
 * item-child-click listener, while image taps start LookPictureActivity directly.
 */
package com.module.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CheckListLeaveNoteListAdapter extends BaseQuickAdapter<LeaveNote, BaseViewHolder> {
    private String submitUserId;
    private CheckListLeaveNoteListAdapter(int layoutResId, List<LeaveNote> data) {
        super(layoutResId, data);
    }
    public CheckListLeaveNoteListAdapter(List<LeaveNote> data, Context context, String submitUserId) {
        this(R.layout.item_check_list_leave_note, data);
        this.submitUserId = submitUserId;
        // The returned instance is discarded; only the call with the context is kept, ahead of the
        // RVDateTime static calls made in convert.
        RVDateTime.getInstance(context);
    }
    @Override
    protected void convert(BaseViewHolder holder, LeaveNote item) {
        String Userid = "";
        UserDetailInfo attr = Control.getControl().getmUserDeatilInfo();
        // A note without a user id takes the current user's id, so it is treated as the user's own
        // note.
        if (item.getUserId() != null) {
            Userid = item.getUserId();
        } else {
            Userid = attr.getUserId();
        }
        boolean isMyNote = Userid.equals(attr.getUserId());//此批注是否是自己的。
        //头像
        ImageView headpicIv = holder.getView(R.id.head_pic_iv);
        if (isMyNote) {
            // A portrait that is null, empty or at most six characters long uses the default icon;
            // the check also keeps the substring indexes below from going negative.
            if (attr.getPortrait() == null || "".equals(attr.getPortrait()) || attr.getPortrait().length() <= 6) {
                Picasso.get().load(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .into(headpicIv);
            } else {
                // Replaces the two characters just before the last four with "_1": "abc_0.jpg"
                // (length 9) becomes "abc" + "_1" + ".jpg", giving "abc_1.jpg".
                String PortraitURL = attr.getPortrait().substring(0, attr.getPortrait().length() - 6) + "_1" + attr.getPortrait().substring(attr.getPortrait().length() - 4);
                Picasso.get().load(PortraitURL)
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .into(headpicIv);
            }
        } else {
            // Other users' avatars come straight from the note's picture field; a null or empty
            // value falls back to the default icon.
            if (item.getUserPic() != null && !item.getUserPic().equals("")) {
                Picasso.get().load(item.getUserPic())
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .into(headpicIv);
            } else {
                Picasso.get().load(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .into(headpicIv);
            }
        }
        //名字和职级
        TextView nameTv = holder.getView(R.id.name_tv);
        // Stays 0, and so gets the default colour, when another user's note has no user name.
        int rank = 0;//职级
        if (isMyNote) {
            nameTv.setText(attr.getFirstName());
            rank = attr.getRank();
        } else {
            if (item.getUserName() != null) {
                nameTv.setText(item.getUserName());
                rank = item.getRank();
            } else
                nameTv.setText("");
        }
        // Ranks 1 to 4 each get their own colour; any other value, 0 included, gets the default
        // colour.
        switch (rank) {
            case 1:
                nameTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                break;
            case 2:
                nameTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                break;
            case 3:
                nameTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                break;
            case 4:
                nameTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                nameTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));
        }
        //描述
        TextView decTv = holder.getView(R.id.dec_tv);
        decTv.setText(item.getDec());
        //内容图片
        GridLayout layoutContent = holder.getView(R.id.layout_content);
        Media[] imgs = item.getLeaveNoteImgs();
        // Removes the images of the note this recycled row showed before, then adds this note's
        // set.
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
            layoutContent.removeAllViewsInLayout();
        }
        if (imgs != null) {
            int imgCount =  imgs.length;
            for (int i = 0; i < imgCount; i++) {
                Media media = imgs[i];
                //动态添加ImageView
                ImageView imgItem = new ImageView(mContext);
                // Each tile is 90 dp square, converted to pixels for the current screen; the 5 px
                // padding lets the grey background show as a frame.
                imgItem.setLayoutParams(new LinearLayout.LayoutParams(PxAndDip.dipTopx(mContext,90f), PxAndDip.dipTopx(mContext,90f)));
                imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
                imgItem.setBackgroundResource(com.syrevel.rpsdk.R.color.f2f2f2);
                imgItem.setPadding(5, 5, 5, 5);
                //图片地址
                String imgUrl;
                if (!TextUtils.isEmpty(media.getDoodlePath())) {
                    imgUrl = media.getDoodlePath();
                } else {
                    imgUrl = media.getUrl();
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                //加载图片
                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(mContext)
                            .load(imgUrl)
                            .apply(options)
                            .into(imgItem);
                } else {
                    Glide.with(mContext)
                            .load(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                            .apply(options)
                            .into(imgItem);
                }
                // The viewer list makes the same choice as the grid: a non-empty doodle path
                // wins over the URL.
                imgItem.setOnClickListener(v -> {
                    ArrayList<String> imgUrls = new ArrayList<>();
                    Intent intent = new Intent(mContext, LookPictureActivity.class);
                    int pos=0;
                    // The list is rebuilt from the captured array on each tap. The tapped index is
                    // found by object identity, so if the same Media object appears twice, the
                    // later index wins.
                    for (int count = 0; count < imgs.length; count++) {
                        Media imgs0 = imgs[count];
                        if (TextUtils.isEmpty(imgs0.getDoodlePath())) {
                            imgUrls.add(imgs0.getUrl());
                        } else {
                            imgUrls.add(imgs0.getDoodlePath());
                        }
                        if(imgs0==media){
                            pos=count;
                        }
                    }
                    // The viewer gets every address plus the tapped index in a bundle; for
                    // example, tapping the second of three images sends three addresses and
                    // position 1.
                    intent.putStringArrayListExtra("ImageUrls", imgUrls);
                    intent.putExtra("comefrom", "BrowsePictures");
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                });
                layoutContent.addView(imgItem);
            }
        }
        //时间
        TextView timeTv = holder.getView(R.id.time_tv);
        String datetime = "";
        if(!SDKUtil.isNull(item.getAddDate())){
            // The date passes through TimeZoneUtil before being parsed as "yyyy-MM-dd HH:mm:ss"; a
            // parse failure is only printed and leaves the time text empty.
            String addDate = TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate());
            try {
                datetime =  RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(addDate, "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        timeTv.setText(datetime);
        // Both icons are registered on every row; only the edit icon's visibility changes below,
        // and the delete icon keeps whatever the layout sets.
        holder.addOnClickListener(R.id.del_iv);
        holder.addOnClickListener(R.id.edit_iv);
        // The edit icon is shown only on the current user's notes, and notes that had no user id
        // already count as the user's own.
        if (Userid != null) {
            if (Userid.equals(attr.getUserId())) {
                holder.setVisible(R.id.edit_iv, true);
            } else {
                holder.setVisible(R.id.edit_iv, false);
            }
        }else{
            holder.setVisible(R.id.edit_iv, true);
        }

    }
}
