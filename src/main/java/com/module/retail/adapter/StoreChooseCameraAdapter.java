/*
 * Binds camera entries (LongRangeModel) into items that show a capture image loaded by Glide, the
 * camera name, and an online or offline status. The item whose layout position equals chooseIndex
 * gets an orange name and border. chooseIndex is fixed at construction and the class has no setter
 * for it, so highlighting a different item needs a new adapter.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.bean.LongRangeModel;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;

import java.util.List;

public class StoreChooseCameraAdapter extends BaseQuickAdapter<LongRangeModel, BaseViewHolder> {

    private int chooseIndex;

    /**
     * Kept private so callers always go through the public constructor, which fixes the item
     * layout.
     */
    private StoreChooseCameraAdapter(int layoutResId, @Nullable List<LongRangeModel> data) {
        super(layoutResId, data);
    }

    public StoreChooseCameraAdapter(@Nullable List<LongRangeModel> data, int chooseIndex) {
        this(R.layout.item_choose_camera, data);
        this.chooseIndex = chooseIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, LongRangeModel item) {
        ImageView picIv = helper.getView(R.id.pic_iv);
        CircleImageView statusIv = helper.getView(R.id.status_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView statusTv = helper.getView(R.id.status_tv);

        // The same drawable serves as both placeholder and error image. DiskCacheStrategy.ALL
        // caches both the source data and the transformed result.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(com.syrevel.rpsdk.R.drawable.bg_checklist_camera)
                .error(com.syrevel.rpsdk.R.drawable.bg_checklist_camera)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Both status views are reset to visible on every bind, regardless of the item's status.
        statusIv.setVisibility(View.VISIBLE);
        statusTv.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(item.getCaptureUrl()).apply(options).into(picIv);
        nameTv.setText(item.getCameraName());
        nameTv.setTextSize(14);
        // A status of 0 means offline, and any other value, including negatives, is shown as
        // online.
        if (item.getStatus() == 0) {
            // The round status icon is filled with a color resource rather than a drawable.
            statusIv.setImageResource(com.syrevel.rpsdk.R.color.red_eb4446);
            statusTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.red_eb4446));
            statusTv.setText(com.syrevel.rpsdk.R.string.checklist_offline);
        } else {
            statusIv.setImageResource(com.syrevel.rpsdk.R.color.green_96AA14);
            statusTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
            statusTv.setText(com.syrevel.rpsdk.R.string.checklist_online);
        }
        if (helper.getLayoutPosition() == chooseIndex) {
            nameTv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
            picIv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_orange);
        } else{
            // The else branch resets the name color and border, so a recycled row does not keep
            // the highlight.
            nameTv.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.color_4d));
            picIv.setBackgroundResource(0);
        }
    }
}
