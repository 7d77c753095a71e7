/*
 * Binds each store record to a row showing a thumbnail loaded with Glide, the store name and a
 * coloured review-status label. Every thumbnail request uses the default store drawable as its
 * placeholder, center-crops the image and caches it on disk.
 */
package com.syrevel.retailplus.vm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.model.VMProjectStoreListBean;

import java.util.List;

public class VMProjectStoreListAdapter extends BaseQuickAdapter<VMProjectStoreListBean.StoreListBean, BaseViewHolder>{
    private  VMProjectStoreListAdapter(int _Layout,List<VMProjectStoreListBean.StoreListBean> _Data){
        super(_Layout,_Data);
    }
    public VMProjectStoreListAdapter(List<VMProjectStoreListBean.StoreListBean> _Data){
        this(R.layout.item_vm_projectstore,_Data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VMProjectStoreListBean.StoreListBean item) {
        ImageView store_iv=helper.getView(R.id.store_iv);
        TextView store_name_tv=helper.getView(R.id.store_name_tv);
        TextView store_status_tv=helper.getView(R.id.store_status_tv);
        // DiskCacheStrategy.ALL keeps both the original download and the transformed result on
        // disk, so binding the same store again can be served from the cache.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_bm_default_store).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        // TextUtils.isEmpty is true for both null and "", so a missing thumbnail and an empty one
        // both load the default store drawable through the same options.
        if(!TextUtils.isEmpty(item.getStoreThumbnail())) {
            Glide.with(mContext).load(item.getStoreThumbnail()).apply(options).into(store_iv);
        }else{
            Glide.with(mContext).load(R.drawable.icon_bm_default_store).apply(options).into(store_iv);
        }
        store_name_tv.setText(item.getStoreName());
        // Only statuses 0, 1, 2 and 4 are mapped; any other status clears the text.
        switch (item.getStatus()) {
            case 0:
                store_status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
                store_status_tv.setText(mContext.getResources().getString(R.string.Approving));
                break;
            case 1:
                store_status_tv.setTextColor(mContext.getResources().getColor(R.color.green_elearning));
                store_status_tv.setText(mContext.getResources().getString(R.string.vm_check_passed));
                break;
            case 2:
                store_status_tv.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                store_status_tv.setText(mContext.getResources().getString(R.string.Collecting));
                break;
            case 4:
                store_status_tv.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                store_status_tv.setText(mContext.getResources().getString(R.string.vm_after_rectification));
                break;
            default:
                store_status_tv.setText("");
                break;
        }
    }
}
