/*
 * Binds each SalesPreviewModel into a sale_preview_item row: it always sets the category name, and
 * fills two more text views from formatted string resources chosen by previewType. Only the
 * constructor that takes a type sets previewType; the layout-only constructor leaves it at 0.
 */
package com.pelrinex.salesreport.store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.model.SalesPreviewModel;

import java.util.List;

public class SalePreviewAdapter extends BaseQuickAdapter<SalesPreviewModel, BaseViewHolder> {

    /**
     * Selects which figures are shown: 1 and 3 show the sales amount and sold count, and 2 shows
     * the given quantity and day stock.
     */
    private int previewType;

    public SalePreviewAdapter(int layoutResId, List<SalesPreviewModel> data) {
        super(layoutResId, data);
    }

    public SalePreviewAdapter(List<SalesPreviewModel> data, int preType) {
        this(R.layout.sale_preview_item, data);
        this.previewType = preType;
    }


    @Override
    protected void convert(BaseViewHolder helper, SalesPreviewModel item) {
        helper.setText(R.id.tv_name, item.getCategoryName());
        // Any other value, including the default 0, sets only the name and leaves both text views
        // as the layout or a recycled row left them.
        switch (previewType) {
            case 1:
                helper.setText(R.id.text_view_1, mContext.getString(R.string.goods_sales, String.valueOf(item.getCategoryPrice())));
                helper.setText(R.id.text_view_2, mContext.getString(R.string.goods_sold, String.valueOf(item.getCategoryCount())));
                break;
            case 2:
                helper.setText(R.id.text_view_1, mContext.getString(R.string.goods_given, String.valueOf(item.getGiveQuantity())));
                helper.setText(R.id.text_view_2, mContext.getString(R.string.goods_day_stock, String.valueOf(item.getDayStockCount())));
                break;
            case 3:
                helper.setText(R.id.text_view_1, mContext.getString(R.string.goods_sales, String.valueOf(item.getCategoryPrice())));
                helper.setText(R.id.text_view_2, mContext.getString(R.string.goods_sold, String.valueOf(item.getCategoryCount())));
                break;
        }
    }
}
