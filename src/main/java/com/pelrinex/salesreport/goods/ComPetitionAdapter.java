/*
 * Shows each string item as an image loaded by Glide into the row's image view, and keeps the
 * row's delete area hidden.
 */
package com.pelrinex.salesreport.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrinex.salesreport.R;

import java.util.List;

public class ComPetitionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ComPetitionAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public ComPetitionAdapter(List<String> data) {
        this(R.layout.pic_selector_grid_view_filter_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.fiv);
        LinearLayout linearLayout = helper.getView(R.id.ll_del);
        // Hidden on every bind, so no row, recycled or new, shows the delete area.
        linearLayout.setVisibility(View.GONE);
        // The image is center-cropped, shows a grey color until the load finishes, and is kept in
        // Glide's disk cache in all forms.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(com.syrevel.retailplus.net.R.color._cccccc)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(item).apply(options).into(imageView);
    }

}
