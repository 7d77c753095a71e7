/*
 * Draws the subcategory list as rows, each with the subcategory name and a marker that is hidden
 * once the subcategory is finished. One row, whose adapter position matches currentPosition, gets
 * a grey background and orange text. The caller moves that highlight with setPosition, which
 * redraws all rows so each convert call compares again.
 */
package com.pelrinex.salesreport.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.model.SubCategoriesModel;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<SubCategoriesModel, BaseViewHolder> {

    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before
     * setPosition is ever called.
     */
    private int currentPosition;

    private CategoryAdapter(int layoutResId, List<SubCategoriesModel> data) {
        super(layoutResId, data);
    }

    CategoryAdapter(Context context, List<SubCategoriesModel> data) {
        this(R.layout.item_goods_category, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCategoriesModel item) {
        ConstraintLayout layoutBg = helper.getView(R.id.layout_bg);
        TextView tvBrands = helper.getView(R.id.tv_brands);
        // Both branches set the background and the text color, because recycled rows would
        // otherwise keep a stale highlight.
        if (currentPosition == helper.getAdapterPosition()) {
            layoutBg.setBackgroundColor(ContextCompat.getColor(context, R.color.f2f2f2));
            tvBrands.setTextColor(Color.parseColor("#F06919"));
        } else {
            layoutBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            tvBrands.setTextColor(ContextCompat.getColor(context, R.color.color_69));
        }
        tvBrands.setText(item.getCategoryName());
        View tvDone = helper.getView(R.id.tv_done);
        if (item.isFinish()) {
            tvDone.setVisibility(View.GONE);
        } else {
            tvDone.setVisibility(View.VISIBLE);
        }
    }

    public void setPosition(int position) {
        // Passing the current index returns without a redraw. For example, setPosition(0) on a new
        // adapter does nothing, since the field already holds 0.
        if (position != currentPosition) {
            currentPosition = position;
            notifyDataSetChanged();
        }
    }

}
