/*
 * Binds a list that mixes MTNCategory and MTNProp objects, choosing a layout per item with
 * instanceof. Category rows show a thumbnail and the full name, and a click opens either the store
 * chooser or the prop details screen on the hosting CategorySelectActivity. Prop rows show a
 * thumbnail, an expiry countdown, the category name, the prop name and how long ago it was last
 * applied. In both kinds of row, text matching mStrSearch is shown in red.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailsActivity;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DisplayOftenCatAdapter extends BaseAdapter {
	Context mContext;

	/**
	 * Holds MTNCategory and MTNProp objects only; any other type fails the MTNProp cast in
	 * getView.
	 */
	private List mOftenCategories = new ArrayList<>();
	/**
	 * When SDKUtil.isNull reports this empty, no text is highlighted.
	 */
	private String mStrSearch;

	public DisplayOftenCatAdapter(Context mContext, List mOftenCategories ) {
		super();
		this.mContext = mContext;
		// The list is stored as given, so later changes the caller makes to it show up on the next
		// redraw.
		this.mOftenCategories = mOftenCategories;
	}

	/**
	 * Swaps both the list and the search text but does not call notifyDataSetChanged, so the
	 * caller must refresh the list.
	 */
	public void setmOftenCategories(List mOftenCategories, String strSearch) {
		this.mOftenCategories = mOftenCategories;
		this.mStrSearch = strSearch;
	}

	@Override
	public int getCount() {
		return mOftenCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return mOftenCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Children are looked up once per inflated view and cached in a Holder stored as the tag,
		// so recycled views skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_frag_categoryselect_lv_second_often_item, null);
			holder.show_view = convertView.findViewById(R.id.show_view);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.mnt_frag_categoryselect_lv_second_often_item_iv_pic);
			holder.tvCategory = (TextView) convertView.findViewById(R.id.mnt_frag_categoryselect_lv_second_often_item_tv_category);

			holder.show_view2 = convertView.findViewById(R.id.show_view2);
			holder.ivPic2 = (ImageView) convertView.findViewById(R.id.mnt_act_details_gv_item_iv_pic);
			holder.tvExpiredDate = (TextView) convertView.findViewById(R.id.mnt_act_details_gv_item_tv_expired_date);
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.mnt_act_details_gv_item_tv_module_name);

			holder.tvLastApplyDate = (TextView) convertView.findViewById(R.id.mnt_act_details_gv_item_tv_lastapplydate);
			holder.tvLastApplyDateTitle = (TextView) convertView.findViewById(R.id.mnt_act_details_gv_item_tv_lastapplydate_title);
			holder.tvApply = (TextView) convertView.findViewById(R.id.mnt_act_details_gv_item_tv_apply);
			holder.removeNumIv = convertView.findViewById(R.id.remove_num_iv);
			holder.numTv = convertView.findViewById(R.id.num_tv);
			holder.addNumIv = convertView.findViewById(R.id.add_num_iv);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		Object object = getItem(position);

		if (object instanceof MTNCategory){
			// Both containers are set on every bind because a recycled view may last have shown
			// the other kind of item.
			holder.show_view.setVisibility(View.VISIBLE);
			holder.show_view2.setVisibility(View.GONE);
			final MTNCategory categoryVO = (MTNCategory) object;
			if (!SDKUtil.isNull(categoryVO.getThumbId())) {
				// The file-download URL template is filled with the thumbnail id, the "thumb" and
				// "1" arguments, and the owner code.
				String url = String.format(Urls.fileDownload, categoryVO.getThumbId(), "thumb","1",HttpUtil.getOwnerCode(mContext));
				Picasso.get().load(url)
						.placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
						.error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
						.into(holder.ivPic);
			} else {
				holder.ivPic.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
			}

			String name = categoryVO.getFullName();
			// Matching ignores case, so "mat" matches "Floor Mats".
			if (SDKUtil.isNull(mStrSearch) || !name.toLowerCase().contains(mStrSearch.toLowerCase())) {
				holder.tvCategory.setText(name);
			}else {
				// the match is case-insensitive, so the position must be found the same way
				int findStart = name.toLowerCase().indexOf(mStrSearch.toLowerCase());
				// This is a length, not an end index. For "Floor Mats" and "MAT": findStart is 6,
				// front is "Floor ", findStr is "Mat" in its original case, and end is "s".
				int findEnd = mStrSearch.length();
				String front = name.substring(0, findStart);
				String findStr = name.substring(findStart, findStart+findEnd);
				String end = name.substring(findStart+findEnd,name.length());

				// The name is passed through Html.fromHtml, so any markup characters in it are
				// read as HTML.
				Spanned mLightThr = Html.fromHtml(front + "<font color=#FF0000>"+ findStr +"</font>" + end);
				holder.tvCategory.setText(mLightThr);
			}

			// A new listener is set on every bind because the view may be recycled from a prop row
			// whose listener was cleared.
			convertView.setOnClickListener(new View.OnClickListener() {
				@SingleClick
				@Override
				public void onClick(View view) {
					// The cast requires the adapter's context to be a CategorySelectActivity.
					CategorySelectActivity activity = (CategorySelectActivity) mContext;
					if (activity.getmStoreVO() == null) {
						// no store selected yet: let the user pick one first
						Intent intent = new Intent(activity, ChooseStoreActivity.class);
						intent.putExtra("model", 1);
						intent.putExtra("rightsType", 1);
						intent.putExtra("objectId", "");
						// Request code 1 marks a store-selection result, and code 0 below marks a
						// details result, for the activity's onActivityResult.
						activity.startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(mContext, PropDetailsActivity.class);
						intent.putExtra("storeVO", activity.getmStoreVO());
						intent.putExtra("ThirdCategory", categoryVO);
						activity.startActivityForResult(intent, 0);
					}
				}
			});

		}else {
			holder.show_view.setVisibility(View.GONE);
			holder.show_view2.setVisibility(View.VISIBLE);
			// Clears any listener left from a category row that earlier used this recycled view.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			MTNProp propVO = (MTNProp) object;
			if (!SDKUtil.isNull(propVO.getThumb())) {
				// A thumb beginning with "http" is loaded as is; anything else is treated as a
				// file id and built into a download URL.
				if (propVO.getThumb().startsWith("http")){
					Picasso.get().load(propVO.getThumb())
							.placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
							.error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
							.into(holder.ivPic2);
				}else {
					String url = String.format(Urls.fileDownload, propVO.getThumb(), "thumb","1",HttpUtil.getOwnerCode(mContext));
					Picasso.get().load(url)
							.placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
							.error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
							.into(holder.ivPic2);
				}


			} else {
				holder.ivPic2.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
			}

			if (!SDKUtil.isNull(propVO.getExpiredDate())) {
				// The stored time is converted from GMT+8 to the device time zone before parsing
				// with the pattern.
				Date date = DateUtil.StringToDate(TimeZoneUtil.timezoneGMT8ToDefault(propVO.getExpiredDate()), "yyyy-MM-dd HH:mm:ss");
				int day = DateUtil.daysBetweenOfTwo(new Date(), date);
				// The countdown shows only for 1 to 15 days. For example, 7 gives the prefix
				// string, then 7, then the postfix string; 0, negative or larger values hide it.
				if (day <= 15 && day > 0){
					holder.tvExpiredDate.setVisibility(View.VISIBLE);
					holder.tvExpiredDate.setText(mContext.getString(com.syrevel.rpsdk.R.string.expire_days_prefix)+day+mContext.getString(com.syrevel.rpsdk.R.string.expire_days_postfix)
					);
				}else {
					holder.tvExpiredDate.setVisibility(View.GONE);
				}
			}else {
				holder.tvExpiredDate.setVisibility(View.GONE);
			}

			// Starting from an empty string keeps the contains check from failing when the prop
			// has no category.
			String type ="";
			if (propVO.getCategory() != null){
				type = propVO.getCategory().getFullName();
			}

			if (!SDKUtil.isNull(mStrSearch) && type.toLowerCase().contains(mStrSearch.toLowerCase())) {
				holder.type_tv.setText(lightTxt(type));
			}else {
				holder.type_tv.setText(type);
			}

			String name = propVO.getName();
			if (!SDKUtil.isNull(mStrSearch) && name.toLowerCase().contains(mStrSearch.toLowerCase())) {
				holder.tvName.setText(lightTxt(name));
			}else {
				holder.tvName.setText(name);
			}


			if (!SDKUtil.isNull(propVO.getLastApplyDate())) {
				Date date = DateUtil.StringToDate(TimeZoneUtil.timezoneGMT8ToDefault(propVO.getLastApplyDate()), "yyyy-MM-dd HH:mm:ss");
				Date sysdate = new Date();
				// The arguments are reversed compared with the expiry check, giving the days
				// elapsed since the last apply rather than the days remaining.
				int day = DateUtil.daysBetweenOfTwo(date, sysdate);
				// Recent applies within 0 to 30 days are shown; older ones hide both the title and
				// the value.
				if (day <= 30 && day >= 0){
					holder.tvLastApplyDateTitle.setVisibility(View.VISIBLE);
					holder.tvLastApplyDate.setVisibility(View.VISIBLE);
					// 0 shows the "today" string, 1 uses the single-day suffix, and 2 to 30 use
					// the plural suffix after the number.
					if (day == 0){
						holder.tvLastApplyDate.setText(mContext.getString(com.syrevel.rpsdk.R.string.today)
						);
					}else if (day == 1){
						holder.tvLastApplyDate.setText(day+mContext.getString(com.syrevel.rpsdk.R.string.one_day_before)
						);
					}else {
						holder.tvLastApplyDate.setText(day+mContext.getString(com.syrevel.rpsdk.R.string.days_before)
						);
					}
				}else {
					holder.tvLastApplyDateTitle.setVisibility(View.GONE);
					holder.tvLastApplyDate.setVisibility(View.GONE);
				}
			}else {
				holder.tvLastApplyDateTitle.setVisibility(View.GONE);
				holder.tvLastApplyDate.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Callers check contains first, so findStart is never -1 here; the split and red font work as
	 * in the category branch.
	 */
	private Spanned lightTxt(String str){
		int findStart = str.toLowerCase().indexOf(mStrSearch.toLowerCase());
		int findEnd = mStrSearch.length();
		String front = str.substring(0, findStart);
		String findStr = str.substring(findStart, findStart+findEnd);
		String end = str.substring(findStart+findEnd,str.length());

		return Html.fromHtml(front + "<font color=#FF0000>"+ findStr +"</font>" + end);
	}

	/**
	 * Caches the child views of both layouts, since one inflated row can serve either kind of
	 * item.
	 */
	class Holder {
		private View show_view, show_view2;

		private ImageView ivPic;
		private TextView tvCategory;

		private ImageView removeNumIv,addNumIv;
		private ImageView ivPic2;
		private TextView tvExpiredDate, type_tv, tvName, numTv;
		private TextView tvLastApplyDate,tvLastApplyDateTitle;
		private TextView tvApply;
	}
}
