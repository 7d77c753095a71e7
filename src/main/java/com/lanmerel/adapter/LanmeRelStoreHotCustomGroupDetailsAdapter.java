/*
 * Shows a numbered list of FavorsModel rows with each name. text_view_3 is registered as a
 * child-click target, and a selected row gets the color_cccccc background while others stay white.
 */
package com.lanmerel.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.hot.FavorsModel;

import java.util.List;

public class LanmeRelStoreHotCustomGroupDetailsAdapter extends BaseQuickAdapter<FavorsModel, BaseViewHolder> {

    public LanmeRelStoreHotCustomGroupDetailsAdapter(List<FavorsModel> data){
        super(R.layout.activity_yan_hua_store_hot_custom_group_details_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavorsModel item) {
        // The position is zero-based, so adding 1 numbers the first row "1". addOnClickListener
        // routes taps on text_view_3 to the adapter's child-click listener, which the owner sets.
        helper.setText(R.id.text_view_1,String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.text_view_2,item.getName())
                .addOnClickListener(R.id.text_view_3)
                .setBackgroundColor(R.id.constraint_layout,item.isSelected() ? ContextCompat.getColor(mContext,com.syrevel.rpsdk.R.color.color_cccccc) :
                        ContextCompat.getColor(mContext,com.syrevel.rpsdk.R.color.color_FFFFFF));

    }
}
