/*
 * Fills a grid of repair-problem cells, one per MTNRepairProblem, showing its name styled by its
 * selected flag. The adapter only reads the flag; the list it is given is used as is.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.syrevel.retailplus.R;

import java.util.List;

public class MaintainProblemGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<MTNRepairProblem> mProblems;

    public MaintainProblemGridAdapter(Context context, List<MTNRepairProblem> data) {
        mContext = context;
        mProblems = data;
    }

    @Override
    public int getCount() {
        // A null or empty list both give a count of 0, so the grid shows nothing rather than
        // failing.
        if (mProblems != null && mProblems.size() > 0) {
            return mProblems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mProblems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Reuses the Holder kept in a recycled cell's tag so the TextView is looked up only once
        // per inflated cell.
        Holder holder = null;
        if (convertView == null) {

            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_maintainproblem_gv_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.mnt_act_maintainproblem_gv_item_tv_problem);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MTNRepairProblem problem = (MTNRepairProblem) getItem(i);
        holder.textView.setText(problem.getName());

        // Both branches set background and text color, so a recycled cell never keeps the previous
        // item's styling: selected cells get the orange rounded drawable with white text, the rest
        // get a white background and the white_percent_of_five text color.
        if (problem.isSelected()) {
            holder.textView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allcorners13_orange);
            holder.textView.setTextColor(Color.WHITE);
        } else {
            holder.textView.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
            holder.textView.setTextColor(convertView.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_five));
        }

        return convertView;
    }

    class Holder {
        TextView textView;
    }
}
