/*
 * Shows frequently used repair categories as rows of full category names, and marks the first
 * match of an optional search term in red. The list and the term are set through the constructor
 * or setmOftenCategories, and getView reads both each time a row is bound. Each bound row gets an
 * OftenCategoryClickListener that holds this adapter and that row's category, and the listener
 * reads the adapter's context when clicked.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修管理-常用分类adapter
 */
public class MaintainOftenCatAdapter extends BaseAdapter {

    Context mContext;
    List<MTNCategory> mOftenCategories = new ArrayList<>();
    /**
     * Search term for highlighting; when it is null or empty (as judged by SDKUtil.isNull) names
     * are shown as plain text.
     */
    private String mStrSearch;

    public MaintainOftenCatAdapter(Context context, List<MTNCategory> oftenCategories) {
        mContext = context;
        mOftenCategories = oftenCategories;
    }

    /**
     * Replaces both the backing list and the search term, and the next getView call reads the new
     * values.
     */
    public void setmOftenCategories(List<MTNCategory> oftenCategories, String searchStr) {
        mOftenCategories = oftenCategories;
        mStrSearch = searchStr;
    }

    @Override
    public int getCount() {
        return mOftenCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return mOftenCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the Holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_categoryselect_maintain_often_item, null);

            holder.tvCategory = (TextView) convertView.findViewById(R.id.mnt_act_categoryselect_seconditem_gvitem_tv_content);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MTNCategory category = (MTNCategory) getItem(i);
        String name = category.getFullName();
        if (!SDKUtil.isNull(mStrSearch)) {
            if (!SDKUtil.isNull(mStrSearch) && name.contains(mStrSearch)) {
                int start = name.indexOf(mStrSearch);
                int length = mStrSearch.length();
                // Wraps only the first occurrence in a font tag: for name "Air conditioner" and
                // term "cond", start is 4 and length is 4, giving "Air <font
                // color=#FF0000>cond</font>itioner".
                String showName = name.substring(0, start) + "<font color=" + "#FF0000" + ">" + name.substring(start, start + length) + "</font>" + name.substring(start + length, name.length());
                Spanned spanned = Html.fromHtml(showName);
                holder.tvCategory.setText(spanned);
            } else {
                holder.tvCategory.setText(name);
            }
        } else {
            holder.tvCategory.setText(name);
        }

        // The listener is replaced on every bind so that a recycled row opens the category it now
        // shows.
        convertView.setOnClickListener(new OftenCategoryClickListener(this, category));

        return convertView;
    }

    class Holder {
        TextView tvCategory;
    }
}
