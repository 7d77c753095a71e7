/*
 * Binds each ManagerInfosBean to an item_tg_header row: a round avatar loaded with Glide and the
 * user name colored by rank. The public constructor fixes the layout, so callers pass only the
 * list. BaseQuickAdapter calls convert for every bound position, including recycled rows.
 */
package com.syrevel.retailplus.taskgroup.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.ManagerInfosBean;

import java.util.List;

public class TGHeaderAdapter extends BaseQuickAdapter<ManagerInfosBean, BaseViewHolder> {

    private TGHeaderAdapter(int layoutResId, List<ManagerInfosBean> data) {
        super(layoutResId, data);
    }

    public TGHeaderAdapter(List<ManagerInfosBean> data) {
        this(R.layout.item_tg_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerInfosBean item) {
        ImageView header = helper.getView(R.id.header_iv);
        String url = item.getHeardImg();
        // With no URL, any earlier Glide request on this recycled view is cleared first, so it
        // cannot later replace the default head image set next.
        if (url == null || url.equals("")) {
            Glide.with(mContext).clear(header);
            header.setImageResource(R.drawable.image_head_p2);
        } else {
            RequestOptions options = new RequestOptions();
            // CircleCrop makes the loaded image round, and the same default image serves as both
            // placeholder and error image, so a failed load still shows a head.
            options = options.bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.image_head_p2)
                    .error(R.drawable.image_head_p2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(mContext)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(header);
        }

        TextView nameView = helper.getView(R.id.name_tv);
        nameView.setText(item.getUserName());

        // Ranks 1 to 4 each get their own color, while any other value, including 0, falls back to
        // second_gray, so every row sets a color and none keeps a recycled one.
        switch (item.getRank()) {
            case 1:
                nameView.setTextColor(mContext.getResources().getColor(R.color.purple));
                break;
            case 2:
                nameView.setTextColor(mContext.getResources().getColor(R.color.orange));
                break;
            case 3:
                nameView.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
            case 4:
                nameView.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            default:
                nameView.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                break;
        }
    }
}
