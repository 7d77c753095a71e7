package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;

import java.util.List;

/**
 * Rows use the store-hot main list layout. convert binds no bean fields, so rows appear as
 * inflated.
 */
public class LanmeRelStoreHotAdapter extends BaseQuickAdapter<LanmeRelStoreHotBean, BaseViewHolder> {

    public LanmeRelStoreHotAdapter(List<LanmeRelStoreHotBean> data){
        super(R.layout.activity_yan_hua_store_hot_main_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelStoreHotBean item) {

    }
}
