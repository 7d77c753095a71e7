/*
 * Binds each product message to a row showing its title and message, with a selection mark visible
 * only on items flagged as selected. The flag lives on the item, so code that changes it must
 * refresh the adapter before the mark follows.
 */
package com.syrevel.retailplus.incomplete.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.ProductMessageActivity;

import java.util.List;

public class ProductMessageAdapter extends BaseQuickAdapter<ProductMessageActivity.ProductMessage, BaseViewHolder> {

    private ProductMessageAdapter(int layoutResId, List<ProductMessageActivity.ProductMessage> data) {
        super(layoutResId, data);
    }

    public ProductMessageAdapter(List<ProductMessageActivity.ProductMessage> data) {
        this(R.layout.item_product_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductMessageActivity.ProductMessage item) {
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.message_tv, item.getMessage());
        View selectIv = helper.getView(R.id.select_iv);

        // Both branches set visibility because recycled rows can carry the mark over from an
        // earlier item.
        if (item.isSelect()) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
        }
    }
}
