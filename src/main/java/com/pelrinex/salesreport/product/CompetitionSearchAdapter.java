/*
 * Shows a list of ProductModel items in a RecyclerView through BaseQuickAdapter, inflating
 * activity_competition_search_item for every row. The base adapter then calls convert with each
 * row's holder and item.
 */
package com.pelrinex.salesreport.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.model.ProductModel;

import java.util.List;

public class CompetitionSearchAdapter extends BaseQuickAdapter<ProductModel,BaseViewHolder> {

    /**
     * The given list becomes the adapter's data.
     */
    public CompetitionSearchAdapter(List<ProductModel> data) {
        super(R.layout.activity_competition_search_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {

    }
}
