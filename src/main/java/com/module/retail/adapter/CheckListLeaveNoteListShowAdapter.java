/*
 * Binds one leave note per row of a display-only list: the author's avatar, a name coloured by
 * rank, the note text, a grid of image thumbnails that open a full-screen viewer, and the add time
 * as friendly text. Every bound view is set again on each bind, because BaseQuickAdapter reuses
 * row views. The delete and edit icons in the layout are hidden on every row.
 */
package com.module.retail.adapter;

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
import com.module.retail.report.BVLeaveNoteBean;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CheckListLeaveNoteListShowAdapter extends BaseQuickAdapter<BVLeaveNoteBean, BaseViewHolder> {

    private CheckListLeaveNoteListShowAdapter(int layoutResId, List<BVLeaveNoteBean> data) {
        super(layoutResId, data);
    }

    /**
     * Callers supply the list, and each row uses the item_check_list_leave_note layout through the
     * private constructor.
     */
    public CheckListLeaveNoteListShowAdapter(ArrayList<BVLeaveNoteBean> leaveNoteList) {
        this(R.layout.item_check_list_leave_note, leaveNoteList);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVLeaveNoteBean item) {
        Control.getControl().getmUserDeatilInfo();

        //头像显示
        ImageView head_pic_iv = (ImageView) helper.getView(R.id.head_pic_iv);
        // A null or empty URL still loads the default icon explicitly, so a reused row never keeps
        // the previous author's picture.
        if (item.getUserImg() != null && !"".equals(item.getUserImg())) {
            Picasso.get().load(item.getUserImg())
                    .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                    .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information).into(head_pic_iv);
        } else {
            Picasso.get().load(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                    .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                    .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information).into(head_pic_iv);
        }
        //人名显示
        TextView name_tv = helper.getView(R.id.name_tv);
        name_tv.setText(item.getUserName());
        int rank = item.getRank();
        // Ranks 1 to 4 each get their own colour, and zero, negative or larger ranks fall to the
        // default colour, so every bind sets a colour.
        switch (rank) {
            case 1:
                name_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                break;
            case 2:
                name_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                break;
            case 3:
                name_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                break;
            case 4:
                name_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                name_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));
                break;
        }

        //内容描述
        TextView dec_tv = helper.getView(R.id.dec_tv);
        dec_tv.setText(item.getContent());

        //图片布局
        GridLayout gl_layout = helper.getView(R.id.layout_content);
        ArrayList<String> imgUrls = item.getImgUrls();
        if (gl_layout.getChildCount() > 0) { //这里一定要记得清理数据，不然重用的view此处可能会出现重复数据
            gl_layout.removeAllViews();
            gl_layout.removeAllViewsInLayout();
        }
        // A null list leaves the grid empty after the clear above, and so does an empty list.
        if (null != imgUrls) {  //显示图片，点击图片查看大图
            for (int i = 0; i < imgUrls.size(); i++) {
                String imgUrl = imgUrls.get(i);
                ImageView imageView = new ImageView(mContext);
                // Each thumbnail is a new view sized 90 dp square, converted to pixels for the
                // current screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxAndDip.dipTopx(mContext,90), PxAndDip.dipTopx(mContext,90));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(com.syrevel.rpsdk.R.color.f2f2f2);
                imageView.setPadding(5, 5, 5, 5);
                RequestOptions options = new RequestOptions().placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
                // An empty entry still gets a thumbnail showing the placeholder drawable, so
                // thumbnail indexes keep matching list indexes and the click position below stays
                // right.
                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(mContext).load(imgUrl).apply(options).into(imageView);
                } else {
                    Glide.with(mContext).load(Integer.valueOf(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)).apply(options).into(imageView);
                }
                // The lambda needs an effectively final copy of the loop counter. With three URLs,
                // tapping the third thumbnail passes position 2.
                int finalI = i;
                imageView.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LookPictureActivity.class);
                    intent.putExtra("comefrom", "任务图片展示");
                    // The viewer receives the whole URL list plus the tapped index, so it can open
                    // on that picture and page through the rest. DEL_STATUS is fixed at 1 for this
                    // list.
                    intent.putExtra("listfile", imgUrls);
                    intent.putExtra("DEL_STATUS", 1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", finalI);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                });
                gl_layout.addView(imageView);
            }
        }

        //时间显示
        TextView time_tv = helper.getView(R.id.time_tv);
        // This stays empty when the add date is missing or fails to parse, so a reused row never
        // shows an older note's time.
        String friendly_time = "";
        if (!SDKUtil.isNull(item.getAddDate())) {

            //服务器时间转时区
            String tempTime = TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate());
            // The converted string must match yyyy-MM-dd HH:mm:ss for parseDate to succeed.
            // Otherwise the exception is logged and the row shows no time.
            try {
                friendly_time = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(tempTime, "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        time_tv.setText(friendly_time);

        //删除按钮
        View delete_iv = helper.getView(R.id.del_iv);
        // Both action icons are hidden on every bind, so no row in this list offers delete or
        // edit.
        delete_iv.setVisibility(View.GONE);

        View edit_iv = helper.getView(R.id.edit_iv);
        edit_iv.setVisibility(View.GONE);

    }

}
