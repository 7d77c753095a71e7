/*
 * Binds a list of store maintenance issues to ListView rows. Each row comes from a map holding an
 * MTNIssueDetail under "storeIssueDetail" and a list of MTNPropIssueDetail under "issueList".
 * getView reuses row views through a Holder kept in the view tag and fills in the issue code,
 * store name, applicant name and add date. It then nests an ApplyCheckSubPropAdapter for the
 * sub-list. The applicant name's colour comes from the rank of the first sub-item's user.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.utils.ViewUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class PropApplyCheckAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * getView reads "storeIssueDetail" from every map without a null check, so that entry must be
	 * present and non-null.
	 */
	private List<HashMap<String, Object>> mDatas;
	private boolean mApplyType;

	public PropApplyCheckAdapter(Context context, List<HashMap<String, Object>> datas, boolean applyType) {
		mContext = context;
		mDatas = datas;
		mApplyType = applyType;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
		MTNIssueDetail main = (MTNIssueDetail) map.get("storeIssueDetail");
		List<MTNPropIssueDetail> subList = (List<MTNPropIssueDetail>) map.get("issueList");
		
		// The layout is inflated only when no recycled view is given, and the Holder is stored in
		// the tag so scrolling skips repeated findViewById calls.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_maintainapplycheck_lv_item, null);
			
			holder.tvId = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_id);
			holder.tvStoreName = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_storename);
			holder.tvApplyUserName = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_applyusername);
			holder.tvAddDate = (TextView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_tv_adddate);
			holder.lvSub = (ListView) convertView.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_lv_sub);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		//绑定数据
		holder.tvId.setText(main.getIssueDetailCode() + "");
		holder.tvStoreName.setText(main.getStore().getStoreName() + "");

		// The rank stays 0 when the sub-list is null or empty, which falls through to the gray
		// default case.
		int rank = 0;

		if(subList != null && subList.size() > 0){
			// Only the first sub-item's user sets the colour; for example, rank 2 gives orange.
			rank = subList.get(0).getUser().getRank();
		}
		
		//根据用户等级区分颜色
		switch(rank){
		case 1:
			holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
			break;
		case 2:
			holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
			break;
		case 3:
			holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
			break;
		case 4:
			holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
			break;
		default:
			holder.tvApplyUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));	
		}
		holder.tvApplyUserName.setText(main.getUser().getName() + "");

		// The stored date is converted from GMT+8 to the device's default zone before it is
		// parsed.
		String gregorianDate = TimeZoneUtil.timezoneGMT8ToDefault(main.getAddDate());
		try {
			holder.tvAddDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(gregorianDate, "yyyy-MM-dd HH:mm:ss")));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.tvAddDate.setText(gregorianDate + "");
		}

		// A new sub-adapter is built on every bind, recycled rows included, so the inner list
		// always shows this row's issueList.
		holder.lvSub.setAdapter(new ApplyCheckSubPropAdapter(mContext, subList, main.getStore()));
		// This is called after setAdapter so the helper sees this row's items when it sets the
		// inner list's height.
		ViewUtil.setListViewHeightBasedOnChildren(holder.lvSub);

		
		return convertView;
	}

	
	class Holder{
		private TextView tvId;
		private TextView tvStoreName;
		private TextView tvApplyUserName;
		private TextView tvAddDate;
		private ListView lvSub;
	}
}
