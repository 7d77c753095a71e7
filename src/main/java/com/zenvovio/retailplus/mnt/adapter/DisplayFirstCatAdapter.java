/*
 * Fills the first-level category list of the display category picker, one row per category name. A
 * row whose item reports isSelected is drawn with a white background and blue text, and all others
 * use the white_percent_of_95 background with a lighter text color. Selection lives in the items'
 * own flags, so the list only redraws after the caller changes the flags and notifies the adapter.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.syrevel.retailplus.R;

import java.util.List;

public class DisplayFirstCatAdapter extends BaseAdapter {
	private Context mContext;
	//第一级陈列品种类条目集合
	private List<MTNCategory> mFirstCategories;

	public DisplayFirstCatAdapter(Context context, List<MTNCategory> firstCategories) {
		super();
		this.mContext = context;
		this.mFirstCategories = firstCategories;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never asks getItem for a position in that
		// case.
		return mFirstCategories==null?0:mFirstCategories.size();
	}

	@Override
	public MTNCategory getItem(int position) {
		return mFirstCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MTNCategory item = getItem(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_categoryselect_lv_firstitem, null);
			holder.textView = (TextView) convertView.findViewById(R.id.mnt_act_categoryselect_lv_firstitem_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.textView.setText(item.getName());
		// Background and text color are set in both branches because rows are recycled and would
		// otherwise keep the previous row's selection style.
		if(item.isSelected()){
			convertView.setBackgroundResource(R.color.white);
			holder.textView.setTextColor(mContext.getResources().getColor(R.color.blue_3269AF));
		}else{
			convertView.setBackgroundResource(R.color.white_percent_of_95);
			holder.textView.setTextColor(mContext.getResources().getColor(R.color.white_percent_of_four));
		}
		return convertView;
	}

	class Holder {
		TextView textView;
	}
}
