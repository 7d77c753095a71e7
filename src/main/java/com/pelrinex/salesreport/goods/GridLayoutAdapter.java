/*
 * Draws each CommodityModel as one sold-quantity line and one unit-price line. A value of -1 in
 * either field is the placeholder marker and shows "-- --" instead. The public constructor fixes
 * the layout to grid_layout_item.
 */
package com.pelrinex.salesreport.goods;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.Tool;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.model.CommodityModel;

import java.util.List;

public class GridLayoutAdapter extends BaseQuickAdapter<CommodityModel, BaseViewHolder> {
    
    public GridLayoutAdapter(List<CommodityModel> data) {
        this( R.layout.grid_layout_item,  data);
    }

    private GridLayoutAdapter(int layoutResId, List<CommodityModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityModel item) {
        // Only exactly -1 is treated as missing. Zero and other negative values are shown as
        // numbers.
        if (item.getSaleQuantity() == -1){
            helper.setText(R.id.tv_amount, mContext.getString(R.string.goods_sold, "-- --"));
        }else {
            helper.setText(R.id.tv_amount, mContext.getString(R.string.goods_sold, String.valueOf(item.getSaleQuantity())));
        }
        // An exact float comparison works here because the placeholder sets the price to -1
        // directly. A real price is turned into a String before Tool.formatPrice is applied.
        if (item.getUnitPrice() == -1){
            helper.setText(R.id.tv_type, mContext.getString(R.string.goods_unit_price, "-- --"));
        }else {
            helper.setText(R.id.tv_type, mContext.getString(R.string.goods_unit_price, Tool.formatPrice(String.valueOf(item.getUnitPrice()))));
        }
    }
}
