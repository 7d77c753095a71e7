/*
 * Binds each VMAllImgBean to a grid cell showing its small picture, a review-status badge and its
 * reply count. convert loads the image through Glide with a shared placeholder, center crop and
 * full disk caching, then picks the badge from the pass status.
 */
package com.syrevel.retailplus.vm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.model.VMAllImgBean;

import java.util.List;

public class VMProjectImgAdapter extends BaseQuickAdapter<VMAllImgBean, BaseViewHolder> {

    /**
     * Keeps the layout fixed; the public constructor always passes item_vm_project_img.
     */
    private VMProjectImgAdapter(int layoutResId, List<VMAllImgBean> data) {
        super(layoutResId, data);
    }

    public VMProjectImgAdapter(List<VMAllImgBean> data) {
        this(R.layout.item_vm_project_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VMAllImgBean item) {
        ImageView img_iv = helper.getView(R.id.img_iv);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_unknowpic_vm)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!TextUtils.isEmpty(item.getSmallUrl())) {
            Glide.with(mContext).load(item.getSmallUrl()).apply(options).into(img_iv);
        } else {
            Glide.with(mContext).load(R.drawable.image_unknowpic_vm).apply(options).into(img_iv);
        }

        ImageView check_status_iv = helper.getView(R.id.check_status_iv);
        switch (item.getEnumPassStatus()) {
            case 2://审核通过
                check_status_iv.setImageResource(R.drawable.icon_pass);
                break;
            case 3://审核不通过
                check_status_iv.setImageResource(R.drawable.del_image);
                break;
            // Any other status clears the badge, so a recycled cell does not keep the previous
            // item's icon.
            default:
                check_status_iv.setImageResource(0);
                break;
        }

        // Concatenating with an empty string passes the count as text rather than as an int, which
        // setText could take as a resource id.
        helper.setText(R.id.num_tv, "" + item.getReplyCount());
    }
}
