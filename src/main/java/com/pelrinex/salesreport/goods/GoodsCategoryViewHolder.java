/*
 * Holds one row of the goods-category layout, the same layout CategoryAdapter uses. Its bind
 * method leaves the inflated view as it is.
 */
package com.pelrinex.salesreport.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.BaseViewHolder;

public class GoodsCategoryViewHolder extends BaseViewHolder<Object> {


    public GoodsCategoryViewHolder(View itemView) {
        super(itemView);
    }


    public static GoodsCategoryViewHolder create(ViewGroup parent) {
        // The row is inflated with the parent's layout params but not attached, leaving the
        // RecyclerView to add it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_category, parent, false);
        return new GoodsCategoryViewHolder(view);
    }

    @Override
    public void onBind(Object data) {

    }
}
