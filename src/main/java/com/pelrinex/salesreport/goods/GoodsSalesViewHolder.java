/*
 * View holder for the item_goods_sales layout. create inflates the layout with the parent's
 * context without attaching it, and onBind is empty, so this holder fills no data itself.
 */
package com.pelrinex.salesreport.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.BaseViewHolder;

public class GoodsSalesViewHolder extends BaseViewHolder {

    public static GoodsSalesViewHolder create(ViewGroup parent){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sales,parent,false);
        return new GoodsSalesViewHolder(itemView);
    }

    public GoodsSalesViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing; any entity passed in is ignored.
     */
    @Override
    public void onBind(Object entity) {

    }

}
