/*
 * Feeds a ListView-style widget with selectable text rows. Each DialogBean supplies the row text
 * and a selected flag, and getView reuses row views through a holder stored in the view's tag.
 * Selection lives only in the beans, so callers change the flags or swap the list and then ask the
 * adapter to redraw.
 */
package com.lanmerel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.bean.DialogBean;

import java.util.List;

public class CustomDialogAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<DialogBean> dialogBeanList;

    public CustomDialogAdapter(Context context, List<DialogBean> list) {
        this.dialogBeanList = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * This only replaces the reference. Visible rows change once the caller triggers a redraw,
     * such as notifyDataSetChanged.
     */
    public void setDialogBeanList(List<DialogBean> dialogBeanList) {
        this.dialogBeanList = dialogBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. With a count of zero the widget requests no rows from
        // getView or getItem.
        return dialogBeanList == null ? 0 : dialogBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomDialogHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent, so the layout root's own layout parameters
            // are not applied. The holder lookups run once per new view and are then reused
            // through the tag.
            convertView = mLayoutInflater.inflate(R.layout.custom_dialog_list_yan_hua_item, null);
            holder = new CustomDialogHolder();
            holder.mTextKind = (TextView) convertView.findViewById(R.id.dialog_send_select_item);
            holder.mImgViewCheck = (ImageView) convertView.findViewById(R.id.dialog_send_select_item_check);
            convertView.setTag(holder);
        } else {
            holder = (CustomDialogHolder) convertView.getTag();
        }
        DialogBean bean = dialogBeanList.get(position);
        // Both branches set visibility and text color, so a recycled row does not keep the look of
        // the bean it showed before.
        if (bean.isSelect()) {
            holder.mImgViewCheck.setVisibility(View.VISIBLE);
            holder.mTextKind.setTextColor(Color.parseColor("#eb4446"));
        } else {
            holder.mImgViewCheck.setVisibility(View.GONE);
            holder.mTextKind.setTextColor(Color.parseColor("#4d4d4d"));
        }
        holder.mTextKind.setText(bean.getItemStr());
        return convertView;
    }

    private class CustomDialogHolder {
        private TextView mTextKind;
        private ImageView mImgViewCheck;
    }
}
