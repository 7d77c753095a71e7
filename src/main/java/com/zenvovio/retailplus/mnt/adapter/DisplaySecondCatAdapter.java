/*
 * Supplies the rows of a list in which each row shows one second-level category's name above a
 * grid of its subcategories. Each row view is inflated once and its two child views are cached in
 * a Holder stored as the view's tag, so recycled rows skip the lookups. Every time a row is bound,
 * a fresh grid adapter is built from that category's subcategory list.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

public class DisplaySecondCatAdapter extends BaseAdapter {

    /**
     * Caches a row's title and grid so that findViewById runs only when a row view is first
     * created.
     */
    class Holder {
        TextView tvTitle;
        GridView gvContent;
    }

    private List<MTNCategory> mSecondCategories = new ArrayList<>();
    private Context mContext;

    public DisplaySecondCatAdapter(Context context, List<MTNCategory> data) {
        mContext = context;

        // A null list keeps the empty default, so getCount returns 0 instead of failing.
        if (data != null)
            mSecondCategories = data;
    }

    public void setmSecondCategories(List<MTNCategory> mSecondCategories) {
        this.mSecondCategories = mSecondCategories;
    }

    @Override
    public int getCount() {
        // A null list (possible through the setter) or an empty one yields 0 rows.
        return mSecondCategories != null && mSecondCategories.size() > 0 ? mSecondCategories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSecondCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MTNCategory category = (MTNCategory) getItem(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_categoryselect_lv_display_seconditem, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.mnt_act_categoryselect_display_secondite_tv_title);
            holder.gvContent = (GridView) convertView.findViewById(R.id.mnt_act_categoryselect_display_secondite_gv_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A null entry leaves the row's views unchanged.
        if (mSecondCategories.get(position) != null) {
            holder.tvTitle.setText(category.getName());
            if (category.getSubCategories() != null) {
                holder.gvContent.setVisibility(View.GONE);
                CategoryGridDisplayAdapter secondCategoryGridAdapter = new CategoryGridDisplayAdapter(mContext,
                        category.getSubCategories());
                holder.gvContent.setAdapter(secondCategoryGridAdapter);
                holder.gvContent.setVisibility(View.VISIBLE);
            } else {
                // An empty grid adapter clears subcategories that a recycled row view may still
                // show from its earlier position.
                CategoryGridAdapter thirdCategoryGridAdapter = new CategoryGridAdapter(mContext, new ArrayList<>());
                holder.gvContent.setAdapter(thirdCategoryGridAdapter);
            }
        }
        return convertView;
    }
}
