/*
 * Binds each ReportModel row to a five-column item layout, putting getItem0 through getItem4 into
 * text_view_1 through text_view_5 in that order. The public constructor fixes the layout resource,
 * so callers pass only the row list, and each value goes to setText exactly as the model returns
 * it, with no formatting here.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.widget.ReportModel;

import java.util.List;

/**
 * 数据查询自定义报表适配器
 */

public class LanmeRelReportCustomDataQueryAdapter extends BaseQuickAdapter<ReportModel, BaseViewHolder> {

    public LanmeRelReportCustomDataQueryAdapter(List<ReportModel> data) {
        this(R.layout.activity_yan_hua_report_custom_data_query_item, data);
    }

    private LanmeRelReportCustomDataQueryAdapter(int layoutResId, List<ReportModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportModel item) {
        helper.setText(R.id.text_view_1, item.getItem0());
        helper.setText(R.id.text_view_2, item.getItem1());
        helper.setText(R.id.text_view_3, item.getItem2());
        helper.setText(R.id.text_view_4, item.getItem3());
        helper.setText(R.id.text_view_5, item.getItem4());
    }
}
