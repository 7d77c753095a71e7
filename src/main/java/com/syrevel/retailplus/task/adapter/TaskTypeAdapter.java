/*
 * Lists task types by name and colours each row to mark one selected type. When mIsComplete is
 * set, the type whose id equals the completed-module id is drawn green. Otherwise the type
 * matching the current module id is drawn orange. Every other row uses a neutral colour. The check
 * image in each row is hidden when the row is inflated.
 */
package com.syrevel.retailplus.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.model.TaskTypeBean;

import java.util.ArrayList;
import java.util.List;

public class TaskTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskTypeBean> mTaskModuleList = new ArrayList<>();
    /**
     * Chooses which id marks the highlighted row, the completed one or the current one; false
     * unless set by the long constructor.
     */
    private boolean mIsComplete;
    /**
     * Empty defaults keep equals in getView from being called on null when the short constructor
     * is used; the long constructor overwrites both with whatever it is given.
     */
    private String mIsCompleteModuleId = "";
    private String mModuleId = "";

    //TaskTypeAdapter的实例化方法
    public TaskTypeAdapter(Context context, List<TaskTypeBean> moduleList) {
        // No selection ids are given here, so mIsComplete stays false and mModuleId stays empty; a
        // row is then orange only if its type id is the empty string.
        mContext = context;
        mTaskModuleList = moduleList;
    }

    //TaskTypeAdapter的实例化方法
    public TaskTypeAdapter(Context context, List<TaskTypeBean> moduleList, String isCompleteModuleId, String moduleId, boolean isComplete) {
        mContext = context;
        mTaskModuleList = moduleList;
        mIsCompleteModuleId = isCompleteModuleId;
        mModuleId = moduleId;
        mIsComplete = isComplete;
    }

    @Override
    public int getCount() {
        return mTaskModuleList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTaskModuleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            //Inflate 口语意思：膨胀，充气
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_dailylog_send_kindselect_item, null);
            holder = new Holder();
            holder.mTxtKind = (TextView) convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
            holder.mImgViewCheck = (ImageView)convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);

            // The check mark starts hidden, and nothing in this adapter shows it again.
            holder.mImgViewCheck.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // Colour is set on every bind, not only on inflation, because a recycled row may still
        // carry the highlight colour of another type.
        if (mIsComplete) {
            if (mIsCompleteModuleId.equals(mTaskModuleList.get(i).getTaskTypeId())) {
                holder.mTxtKind.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
            } else {
                holder.mTxtKind.setTextColor(mContext.getResources().getColor(R.color.white_percent_of_three));
            }
        } else {
            if (mModuleId.equals(mTaskModuleList.get(i).getTaskTypeId())) {
                holder.mTxtKind.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                holder.mTxtKind.setTextColor(mContext.getResources().getColor(R.color.white_percent_of_three));
            }
        }
        holder.mTxtKind.setText(mTaskModuleList.get(i).getName());

        return convertView;
    }

    //功能 Holder
    class Holder {
        //mTxtKind TextView
        public TextView mTxtKind;
        //ImageView
        public ImageView mImgViewCheck;
    }
}
