/*
 * A RecyclerView adapter that shows each DoodleShapeModel as a single icon, loaded from the
 * model's drawable resource ID through Picasso.
 */
package com.syrevel.retailplus.retail;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvilix.DoodleShapeModel;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @Description: 涂鸦选择
 */

public class DoodlePaintAdapter extends BaseQuickAdapter<DoodleShapeModel, BaseViewHolder> {
    public DoodlePaintAdapter(int layoutResId, List<DoodleShapeModel> data) {
        super(layoutResId, data);
    }

    /**
     * Used by DoodlePaintDialog; it fixes the row layout to dialog_doodle_paint_list.
     */
    DoodlePaintAdapter(List<DoodleShapeModel> data) {
        super(R.layout.dialog_doodle_paint_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoodleShapeModel item) {
        // Loads the drawable resource, not a URL, into the row's image_view.
        Picasso.get().load(item.getImageResId()).into((ImageView) helper.getView(R.id.image_view));
    }

}
