/*
 * Lists cameras as tiles with a capture image, a name and a status dot, and frames one tile as
 * chosen. The chosen position lives in chooseIndex, which convert compares with each row's layout
 * position. It changes through setChooseIndex or replaceData, and both refresh the list.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.bean.LongRangeModel;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;

import java.util.List;

public class LongRangeAdapter extends BaseQuickAdapter<LongRangeModel, BaseViewHolder> {

    /**
     * This is the layout position of the framed tile; a value outside the list, such as -1, frames
     * no tile.
     */
    private int chooseIndex;

    private LongRangeAdapter(int layoutResId, @Nullable List<LongRangeModel> data) {
        super(layoutResId, data);
    }

    public LongRangeAdapter(@Nullable List<LongRangeModel> data, int chooseIndex) {
        this(R.layout.item_check_list_long_range, data);
        this.chooseIndex = chooseIndex;
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
        // A full refresh is needed so the old tile drops its frame and the new one gains it.
        notifyDataSetChanged();
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    public void replaceData(List<LongRangeModel> data, int chooseIndex) {
        // The index is stored before the base replaceData refreshes the list, so that rebind
        // already draws the new choice.
        this.chooseIndex = chooseIndex;
        replaceData(data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LongRangeModel item) {
        ImageView pic_iv = helper.getView(R.id.pic_iv);
        CircleImageView status_iv = helper.getView(R.id.status_iv);
        TextView name_tv = helper.getView(R.id.name_tv);
        View choose_view = helper.getView(R.id.choose_view);
        Glide.with(mContext).load(item.getCaptureUrl()).into(pic_iv);
        name_tv.setText(item.getCameraName());
        // Status 0 shows a red dot; any other value shows green.
        if (item.getStatus() == 0) {
            status_iv.setImageResource(com.syrevel.rpsdk.R.color.red_eb4446);
        } else {
            status_iv.setImageResource(com.syrevel.rpsdk.R.color.green_96AA14);
        }

        // Both branches set a background, so a recycled tile never keeps a stale orange frame.
        if (helper.getLayoutPosition() == chooseIndex) {
            choose_view.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_orange);
        } else {
            choose_view.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_white);
        }
    }
}
