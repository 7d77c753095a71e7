/*
 * Shows issue images as view-only thumbnails. convert hides the delete button of the shared image
 * layout and loads each item's image data with Glide, center-cropped and cached on disk. It falls
 * back to a flat gray color when the item has no image data.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.retailplus.R;

import java.util.List;

public class IssueImageAdapter extends BaseQuickAdapter<VisitingReportRequestObject.InspIssues.IssueImgs, BaseViewHolder> {
    private IssueImageAdapter(int layoutResId, @Nullable List<VisitingReportRequestObject.InspIssues.IssueImgs> data) {
        super(layoutResId, data);
    }

    public IssueImageAdapter(@Nullable List<VisitingReportRequestObject.InspIssues.IssueImgs> data) {
        this(R.layout.check_list_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitingReportRequestObject.InspIssues.IssueImgs item) {
        ((ImageView) helper.getView(R.id.iv_delete_image)).setVisibility(View.GONE);
        ImageView iv = helper.getView(R.id.iv_select_image);
        // One set of options serves both branches, so a pending or failed load shows the same gray
        // as a missing image.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(com.syrevel.rpsdk.R.color.f2f2f2)
                .placeholder(com.syrevel.rpsdk.R.color.f2f2f2).diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty or null image string skips loading the image and draws the color resource
        // instead. This still overwrites whatever a recycled view showed before.
        if (!TextUtils.isEmpty(item.getImgData())) {
            Glide.with(mContext).load(item.getImgData()).apply(requestOptions).into(iv);
        } else {
            Glide.with(mContext).load(com.syrevel.rpsdk.R.color.f2f2f2).apply(requestOptions).into(iv);
        }
    }
}
