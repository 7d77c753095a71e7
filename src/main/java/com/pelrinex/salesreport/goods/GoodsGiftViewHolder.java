/*
 * Holds one row of the gift-item layout, the same layout GoodsGiftAdapter uses. It extends the
 * base holder without a type argument, and its bind method leaves the inflated view as it is.
 */
package com.pelrinex.salesreport.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.BaseViewHolder;

public class GoodsGiftViewHolder extends BaseViewHolder {



    /**
     * 工厂模式
     */
    public static GoodsGiftViewHolder create(ViewGroup parent) {
        // The row is inflated with the parent's layout params but not attached, leaving the
        // RecyclerView to add it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_gift, parent, false);
        return new GoodsGiftViewHolder(view);
    }

    public GoodsGiftViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Object data) {

    }
}
