package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;

import java.util.List;

/**
 * Reuses the weekly trend analysis item layout. convert binds nothing, so rows appear as inflated.
 */
public class LanmeRelStoreHotDetailsAdapter extends BaseQuickAdapter<LanmeRelStoreHotBean, BaseViewHolder> {

    public LanmeRelStoreHotDetailsAdapter(List<LanmeRelStoreHotBean> data){
        super(R.layout.activity_yan_hua_report_weekly_trend_analysis_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelStoreHotBean item) {

    }
}
