/*
 * Binds each hot-area row's name, and a count formatted by Tools.formatNum, into the item layout's
 * text_view_1 and text_view_2.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;
import com.lanmerel.utils.Tools;

import java.util.List;

/**
 * Reuses the weekly trend analysis item layout: a hot area's name and its visitors.
 */
public class LanmeRelStoreHotDetailsAdapter extends BaseQuickAdapter<LanmeRelStoreHotBean, BaseViewHolder> {

    public LanmeRelStoreHotDetailsAdapter(List<LanmeRelStoreHotBean> data){
        super(R.layout.activity_yan_hua_report_weekly_trend_analysis_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelStoreHotBean item) {
        helper.setText(R.id.text_view_1, item.getName());
        // The count is formatted even when the name is null, unlike the store-hot main list
        // adapter.
        helper.setText(R.id.text_view_2, Tools.formatNum(item.getCount()));
    }
}
