/*
 * Binds each row of a user list to an avatar and an agreement icon. Glide loads each user's image
 * URL with a placeholder, center crop and full disk caching, and the isIsAgree flag picks the
 * icon.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.mnt.bean.MemoModel;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;

import java.util.List;

public class ReportUserSureAdapter extends BaseQuickAdapter<MemoModel.UserListBean, BaseViewHolder> {

    /**
     * Private so callers go through the list-only constructor, which fixes the row layout.
     */
    private ReportUserSureAdapter(int layoutResId, List<MemoModel.UserListBean> data) {
        super(layoutResId, data);
    }

    public ReportUserSureAdapter(List<MemoModel.UserListBean> data) {
        this(R.layout.item_report_user_sure, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemoModel.UserListBean item) {
        CircleImageView avatar = helper.getView(R.id.head_iv);
        ImageView sure = helper.getView(R.id.sure_iv);


        String imgUrl = item.getUserImg();
        // The placeholder shows while loading; Glide also shows it when the URL is null.
        RequestOptions options = new RequestOptions()
                .placeholder(com.syrevel.rpsdk.R.drawable.icon_head_dlb7)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imgUrl).apply(options).into(avatar);

        // Both branches set an image, so a recycled row never keeps the previous user's icon.
        if (item.isIsAgree()) {
            sure.setImageResource(com.syrevel.rpsdk.R.drawable.repair_user_ensure);
        } else {
            sure.setImageResource(com.syrevel.rpsdk.R.drawable.repair_user_unsure);
        }
    }
}
