/*
 * Shows stored search keywords in the history list, one row per SearchHistoryModel; the public
 * constructor fixes the row layout.
 */
package com.syrevel.rutils.db;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrinex.salesreport.R;

import java.util.List;

public class ProductSearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryModel,BaseViewHolder> {
    public ProductSearchHistoryAdapter(List<SearchHistoryModel> list) {
        this(R.layout.histroy_search_layout,list);
    }

    private ProductSearchHistoryAdapter(int layoutResId, List<SearchHistoryModel> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
        // Only the keyword is displayed; id, user and time are not shown.
        helper.setText(R.id.tv_clear_history,item.keyword);
    }
}
