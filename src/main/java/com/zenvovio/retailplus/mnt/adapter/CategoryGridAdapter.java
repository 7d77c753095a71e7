/*
 * Backs a grid of third-level maintenance categories inside CategorySelectActivity, where each
 * cell shows a category name and handles its own tap. On each tap the cell reads the chosen store
 * from the hosting activity, so before a store is picked the tap opens the store picker, and
 * afterwards it opens the maintenance apply screen for that category.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.syrevel.retailplus.R;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
    Context mContext;
    private List<MTNCategory> mThirdMTNCategories;

    /**
     * The list is kept by reference and must be non-null, since getCount calls size without a
     * check.
     */
    public CategoryGridAdapter(Context context, List<MTNCategory> thirdMTNCategories) {
        this.mContext = context;
        this.mThirdMTNCategories = thirdMTNCategories;
    }

    @Override
    public int getCount() {
        return mThirdMTNCategories.size();
    }

    @Override
    public MTNCategory getItem(int position) {
        return mThirdMTNCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MTNCategory item = getItem(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_categoryselect_lv_seconditem_gvitem, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.mnt_act_categoryselect_seconditem_gvitem_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvContent.setText(item.getName());

        // The listener is replaced on every bind so that a recycled view captures the item for its
        // current position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                //没有门店信息时先跳转到门店选择页面，否则跳转到保养申请页面
                if (((CategorySelectActivity) mContext).getmStoreVO() == null) {
                    Intent intent = new Intent(((CategorySelectActivity) mContext),
                            ChooseStoreActivity.class);
                    intent.putExtra("model", 1);
                    intent.putExtra("rightsType", 1);
                    intent.putExtra("objectId", "");
                    ((CategorySelectActivity) mContext).startActivityForResult(intent, 1);
                } else {
                    // Started with plain startActivity, so unlike the store picker no result comes
                    // back to the category screen.
                    Intent intent = new Intent(mContext, MaintainApplyActivity.class);
                    intent.putExtra("storeVO", ((CategorySelectActivity) mContext).getmStoreVO());
                    intent.putExtra("ThirdCategory", item);
                    intent.putExtra("saveType", 0);
                    intent.putExtra("sourceType", 0);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class Holder {
        TextView tvContent;
    }
}
