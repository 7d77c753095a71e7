/*
 * Binds a list of OrderModel rows to the item_repair_order layout. getView inflates a row once and
 * caches its views in a Holder kept as the view tag. On every bind it fills the color bar, code,
 * message dot, warning icon, store, issue count, vendor, status and a friendly update time. Each
 * bind also attaches a new MainOrderAdapter$1 that carries this adapter, the item, the holder and
 * the position, so a tap opens the order detail through the fragment. mContext and fragment are
 * package-visible so that listener can read them.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.mnt.bean.OrderModel;
import com.zenvovio.retailplus.mnt.fragment.OrderListFragment;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainOrderAdapter extends BaseAdapter {
    /**
     * Read by MainOrderAdapter$1 to start the detail screen for a result.
     */
    OrderListFragment fragment;
    Context mContext;
    private List<OrderModel> mMTNIssues = new ArrayList<>();

    public MainOrderAdapter(Context context, OrderListFragment orderListFragment) {
        this.mContext = context;
        this.fragment = orderListFragment;
    }

    /**
     * Keeps the caller's list reference itself, so getData returns that same list. A null list
     * makes getCount throw.
     */
    public void setData(List<OrderModel> data) {
        this.mMTNIssues = data;
    }

    public List<OrderModel> getData() {
        return mMTNIssues;
    }

    public int getCount() {
        return this.mMTNIssues.size();
    }

    public OrderModel getItem(int i) {
        return this.mMTNIssues.get(i);
    }

    /**
     * Uses the position as the id, so an item's id changes if the list order changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with a null parent, so the layout params of the XML root are not resolved
            // against the list.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_repair_order, null);
            holder.code_tv = (TextView) view.findViewById(R.id.code_tv);
            holder.point_iv = (CircleImageView) view.findViewById(R.id.point_iv);
            holder.warning_iv = (ImageView) view.findViewById(R.id.warning_iv);
            holder.status_tv = (TextView) view.findViewById(R.id.status_tv);
            holder.store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);
            holder.apply_num_tv = (TextView) view.findViewById(R.id.apply_num_tv);
            holder.company_name_tv = (TextView) view.findViewById(R.id.company_name_tv);
            holder.date_tv = (TextView) view.findViewById(R.id.date_tv);
            holder.mnt_color_view = view.findViewById(R.id.mnt_color_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Every field below is set in both branches, because a recycled row would otherwise still
        // show the previous item's values.
        final OrderModel item = getItem(i);
        if (item.isMnt()) {
            holder.mnt_color_view.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);

        } else {
            holder.mnt_color_view.setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3c85d9);
        }
        holder.code_tv.setText(item.getOrderCode());
        // A value of 0 hides the dot and any other value shows it. The warning icon below follows
        // the same rule.
        if (item.getHasMessage() == 0) {
            holder.point_iv.setVisibility(View.GONE);
        } else {
            holder.point_iv.setVisibility(View.VISIBLE);
        }
        if (item.getWarning() == 0) {
            holder.warning_iv.setVisibility(View.GONE);
        } else {
            holder.warning_iv.setVisibility(View.VISIBLE);
        }
        holder.store_name_tv.setText(item.getStoreName());
        // Joins the label, a full-width colon and the count. For example, an issue count of 3 ends
        // in "：3".
        holder.apply_num_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_apply_item) + "：" + String.valueOf(item.getIssueCount()));
        holder.company_name_tv.setText(item.getVendorName());

        int status = item.getStatus();
        // Only 8, 10 and 11 get a label. Any other status clears the text and uses color_4d, so a
        // recycled row keeps no stale label.
        switch (status) {
            case 11://进行中
                holder.status_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.onging));
                holder.status_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                break;
            case 10://取消
                holder.status_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.cancle));
                holder.status_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                break;
            case 8:
                holder.status_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.has_complete));
                holder.status_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                holder.status_tv.setText(null);
                holder.status_tv.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.color_4d));
                break;
        }

        // When SDKUtil.isNull reports no update time, the date is cleared. Otherwise the time goes
        // through timezoneGMT8ToDefault, is parsed with the yyyy-MM-dd HH:mm:ss pattern and
        // reformatted by RVfriendlyFormat. A ParseException also clears the date.
        if (!SDKUtil.isNull(item.getUpdateTime())) {
            String changeTime = item.getUpdateTime();

            changeTime = TimeZoneUtil.timezoneGMT8ToDefault(changeTime);
            try {
                Date d = RVDateTime.parseDate(changeTime, "yyyy-MM-dd HH:mm:ss");
                changeTime = RVDateTime.RVfriendlyFormat(d);
                holder.date_tv.setText(changeTime);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.date_tv.setText(null);
            }

        } else {
            holder.date_tv.setText(null);
        }
        // A new listener replaces the one from the previous bind, so a recycled view never opens
        // the old item.
        view.setOnClickListener(new MainOrderAdapter$1(this, item, holder, i));
        return view;
    }

    /**
     * Inner class whose point_iv is package-visible because the click listener hides it directly.
     */
    class Holder {
        CircleImageView point_iv;
        private TextView apply_num_tv;
        private TextView code_tv;
        private TextView company_name_tv;
        private TextView date_tv;
        private TextView status_tv;
        private TextView store_name_tv;
        private View mnt_color_view;
        private ImageView warning_iv;
    }
}
