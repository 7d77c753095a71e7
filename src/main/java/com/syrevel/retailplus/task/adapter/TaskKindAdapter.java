/*
 * Lists task modules by name for selection and colours one entry as selected. When mIsComplete is
 * set, the match is checked against mIsCompleteModuleId and shown in green; otherwise it is
 * checked against mModuleId and shown in orange. The value "normal" highlights the first row. The
 * check image in the row layout is hidden at inflation and never shown here.
 */
package com.syrevel.retailplus.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择模板的适配器
 */

public class TaskKindAdapter extends BaseAdapter {
	private Context mContext;
	// 分类列表
	private List<TaskModule> mTaskModuleList = new ArrayList<TaskModule>();
	// 已经保存的标识
	private String mIsCompleteModuleId = "";
	// 当前已选中的分类id
	private String mModuleId = "";
	// 当前已选中的分类是不是已完成任务的
	private boolean mIsComplete;

	/**
	 * Leaves mIsComplete false and mModuleId empty, so only a module whose id is "" gets orange;
	 * every other row gets white_percent_of_three.
	 */
	public TaskKindAdapter(Context context, List<TaskModule> taskModuleList) {
		mContext = context;
		mTaskModuleList = taskModuleList;
	}

	public TaskKindAdapter(Context context, List<TaskModule> taskModuleList,
			String IsCompleteModuleId, String moduleId, boolean IsComplete) {
		mContext = context;
		mTaskModuleList = taskModuleList;
		mIsCompleteModuleId = IsCompleteModuleId;
		mModuleId = moduleId;
		mIsComplete = IsComplete;
	}

	@Override
	public int getCount() {
		return mTaskModuleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTaskModuleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_dailylog_send_kindselect_item, null);
			holder = new Holder();
			holder.mTxtKind = (TextView) convertView
					.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
			holder.mImgViewCheck = (ImageView) convertView
					.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);
			holder.mImgViewCheck.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Example: with mIsComplete true and mIsCompleteModuleId "normal", and no module whose id
		// is "normal", row 0 is green and every other row is grey. An exact id match is checked
		// first, so it wins over the "normal" rule.
		if (mIsComplete) {
			if (mIsCompleteModuleId.equals(mTaskModuleList.get(position)
					.getModuleId())) {
				holder.mTxtKind.setTextColor(mContext.getResources().getColor(
						R.color.green_96AA14));
			} else if (mIsCompleteModuleId.equals("normal")) {
				if (position == 0)
					holder.mTxtKind.setTextColor(mContext.getResources()
							.getColor(R.color.green_96AA14));
				else
					holder.mTxtKind.setTextColor(mContext.getResources()
							.getColor(R.color.white_percent_of_three));
			} else {
				holder.mTxtKind.setTextColor(mContext.getResources().getColor(
						R.color.white_percent_of_three));
			}
		} else {
			if (mModuleId.equals(mTaskModuleList.get(position).getModuleId())) {
				holder.mTxtKind.setTextColor(mContext.getResources().getColor(
						R.color.orange));
			} else if (mModuleId.equals("normal")) {
				if (position == 0)
					holder.mTxtKind.setTextColor(mContext.getResources()
							.getColor(R.color.orange));
				else
					holder.mTxtKind.setTextColor(mContext.getResources()
							.getColor(R.color.white_percent_of_three));
			} else {
				holder.mTxtKind.setTextColor(mContext.getResources().getColor(
						R.color.white_percent_of_three));
			}
		}

		// The name is set on every bind, after the colour, so recycled rows always show their own
		// module.
		holder.mTxtKind.setText(mTaskModuleList.get(position).getModuleName());
		return convertView;
	}

	class Holder {
		public TextView mTxtKind;
		public ImageView mImgViewCheck;
	}

}
