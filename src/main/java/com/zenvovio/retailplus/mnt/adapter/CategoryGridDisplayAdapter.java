/*
 * Backs a grid of third-level display item categories inside CategorySelectActivity, where each
 * cell shows a name and a thumbnail loaded with Picasso. Tapping a cell opens the store picker for
 * result with request code 1 when the activity has no store yet, otherwise it opens
 * PropDetailsActivity for result with request code 0 for that category. The store is read from the
 * activity at click time, not at bind time.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailsActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridDisplayAdapter extends BaseAdapter {
    Context mContext;
    //第三级门店陈列品种类条目集合
    private List<MTNCategory> mThirdPropCategories = new ArrayList<>();

    /**
     * The field starts as an empty list and is replaced only by a non-null argument, so a null
     * list gives zero cells instead of failing in getCount.
     */
    public CategoryGridDisplayAdapter(Context context, List<MTNCategory> thirdProps) {
        this.mContext = context;
        if(thirdProps!= null){
            this.mThirdPropCategories = thirdProps;
        }
    }

    @Override
    public int getCount() {
        return mThirdPropCategories.size();
    }

    @Override
    public MTNCategory getItem(int position) {
        return mThirdPropCategories.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_categoryselect_lv_seconditem_display_gvitem, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.mnt_act_categoryselect_seconditem_display_gvitem_iv_pic);
            holder.tvContent = (TextView) convertView.findViewById(R.id.mnt_act_categoryselect_seconditem_dispaly_gvitem_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (item != null) {
            // String concatenation yields text even when the name is null, in which case the cell
            // shows "null".
            holder.tvContent.setText(item.getName() + "");
            // A thumb id starting with "http" is loaded as a full URL; any other id is formatted
            // into the Urls.fileDownload template along with "thumb", 3 and the owner code from
            // HttpUtil.
            if (!SDKUtil.isNull(item.getThumbId())) {
                if (item.getThumbId().startsWith("http")) {
                    Picasso.get()
                            .load(item.getThumbId())
                            .placeholder(com.syrevel.rpsdk.R.drawable.unknown_prop)
                            .error(com.syrevel.rpsdk.R.drawable.unknown_prop)
                            .into(holder.ivPic);
                } else {
                    String url = String.format(Urls.fileDownload, item.getThumbId(), "thumb", 3, HttpUtil.getOwnerCode(mContext));
                    Picasso.get()
                            .load(url)
                            .placeholder(com.syrevel.rpsdk.R.drawable.unknown_prop)
                            .error(com.syrevel.rpsdk.R.drawable.unknown_prop)
                            .into(holder.ivPic);
                }
            } else {
                // With no thumb id the pending Picasso load for this recycled view is cancelled
                // first, so an image requested for an earlier item cannot arrive later and replace
                // the default picture.
                Picasso.get().cancelRequest(holder.ivPic);
                holder.ivPic.setImageResource(com.syrevel.rpsdk.R.drawable.unknown_prop);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @SingleClick
            @Override
            public void onClick(View v) {
                //没有门店信息时先跳转到门店选择页面，否则跳转到陈列品详情页面
                if (((CategorySelectActivity) mContext).getmStoreVO() == null) {
                    // mContext must be a CategorySelectActivity, as it is cast on every tap;
                    // request code 1 lets the activity tell the store result apart from the
                    // details result.
                    Intent intent = new Intent(((CategorySelectActivity) mContext),
                            ChooseStoreActivity.class);
                    intent.putExtra("model", 1);
                    intent.putExtra("rightsType", 1);
                    intent.putExtra("objectId", "");
                    ((CategorySelectActivity) mContext).startActivityForResult(intent, 1);
                } else {
                    // Started for result with request code 0, so the category screen is told when
                    // the details screen finishes.
                    Intent intent = new Intent(mContext, PropDetailsActivity.class);
                    intent.putExtra("storeVO", ((CategorySelectActivity) mContext).getmStoreVO());
                    intent.putExtra("ThirdCategory", item);
                    ((CategorySelectActivity) mContext).startActivityForResult(intent, 0);
                }
            }
        });
        return convertView;
    }

    class Holder {
        ImageView ivPic;
        TextView tvContent;
    }
}
