/*
 * Shows second-level categories as rows, each with the category name as title and a nested grid of
 * its subcategories. Every bind gives the row's GridView a fresh CategoryGridAdapter, built from
 * the subcategory list or from an empty list when there is none. The backing list can be swapped
 * with setmSecondMTNCategory, and getView reads whichever list is current.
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

/**
 * 报修管理-选择品类-二级品类adapter
 */
public class MaintainSecondCatAdapter extends BaseAdapter {

    private Context mContext;

    private List<MTNCategory> mSecondMTNCategories;

    public MaintainSecondCatAdapter(Context context, List<MTNCategory> secondMTNCategory) {
        mContext = context;
        mSecondMTNCategories = secondMTNCategory;
    }

    /**
     * Replaces the backing list, and the next getCount and getView calls read it.
     */
    public void setmSecondMTNCategory(List<MTNCategory> secondMTNCategory) {
        mSecondMTNCategories = secondMTNCategory;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows instead of a NullPointerException in getCount.
        if (mSecondMTNCategories != null) {
            return mSecondMTNCategories.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return mSecondMTNCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_categoryselect_lv_seconditem, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.mnt_act_categoryselect_secondite_tv_title);
            holder.gvContent = (GridView) convertView.findViewById(R.id.mnt_act_categoryselect_secondite_gv_content);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MTNCategory mtnCategory = (MTNCategory) getItem(i);
        // A null entry skips binding, so the row's title and grid stay as they were.
        if (mtnCategory != null) {
            holder.tvTitle.setText(mtnCategory.getName());
            if (mtnCategory.getSubCategories() != null) {
                // The grid is hidden while its adapter is swapped and then shown again.
                holder.gvContent.setVisibility(View.GONE);
                holder.gvContent.setAdapter(new CategoryGridAdapter(mContext, mtnCategory.getSubCategories()));
                holder.gvContent.setVisibility(View.VISIBLE);
            } else {
                // An adapter over an empty list clears any subcategories left in a recycled row's
                // grid.
                holder.gvContent.setAdapter(new CategoryGridAdapter(mContext, new ArrayList<MTNCategory>()));
            }
        }

        return convertView;
    }

    class Holder {
        TextView tvTitle;
        GridView gvContent;
    }
}
