/*
 * Shows first-level MTNCategory names in a list and highlights the selected one. getView reuses
 * the row's cached TextView and, on every bind, sets the name and picks the colors. A selected
 * category gets a white background with orange_F06919 text; any other gets white_percent_of_95
 * with white_percent_of_four text, so recycled rows never keep an old highlight.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.syrevel.retailplus.R;

import java.util.List;

public class MaintainFirstCatAdapter extends BaseAdapter {
    private Context mContext;
    private List<MTNCategory> mMTNCategories;

    public MaintainFirstCatAdapter(Context context, List<MTNCategory> list) {
        this.mContext = context;
        this.mMTNCategories = list;
    }

    /**
     * A null list counts as empty, so the list never asks for items from it.
     */
    public int getCount() {
        if (this.mMTNCategories == null) {
            return 0;
        }
        return this.mMTNCategories.size();
    }

    public Object getItem(int i) {
        // Expects a position below getCount, as the list supplies.
        return this.mMTNCategories.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        MTNCategory category = (MTNCategory) getItem(i);
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.mnt_act_categoryselect_lv_firstitem, null);
            holder.textView = (TextView) view.findViewById(R.id.mnt_act_categoryselect_lv_firstitem_tv_name);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(category.getName());
        if (category.isSelected()) {
            view.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
            holder.textView.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
        } else {
            view.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_95);
            holder.textView.setTextColor(this.mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
        }
        return view;
    }

    /**
     * Caches the name view in the row tag, so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView textView;

        Holder() {
        }
    }
}
