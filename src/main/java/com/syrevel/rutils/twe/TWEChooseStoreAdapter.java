/*
 * Binds a mixed list of store entries and domain entries to rows of a store-picking list, choosing
 * the row kind per position by the entry's exact class. Store rows show a Picasso-loaded
 * thumbnail, the name, and optionally the address, plus a check mark and green background when the
 * store id equals the chosen id. Domain rows show the name and, in domain-choosing mode, a gray or
 * green arrow for the chosen one; tapping the arrow starts a domain check through the activity.
 * Both row kinds share one Holder class kept in the view tag.
 */
package com.syrevel.rutils.twe;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.CheckDomainEnum;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TWEChooseStoreAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Holds StoreDetailInfo and Domain entries; getView treats every element whose class is not
	 * exactly StoreDetailInfo as a Domain.
	 */
	private List<Object>	mData;
	private TWEChooseStoreActivity mChooseStoreActivity;
	private boolean mISChooseDomain;
	/**
	 * Id of the current selection, compared with store ids on store rows and domain ids on domain
	 * rows; when null, no domain row is marked as chosen.
	 */
	private String mChooseId;
	private boolean isShowCity = true;		//是否显示城市
	/**
	 * When false, store rows get an empty address line.
	 */
	private boolean isShowAddress = true;

	public TWEChooseStoreAdapter(TWEChooseStoreActivity cType, List<Object> data,
								 boolean isChooseDomain, String chooseId, boolean isshowshopaddressdetail, boolean isshowstoreaddreess){
		mChooseStoreActivity = cType;
		mInflater = LayoutInflater.from(cType);
		// The list is kept by reference, so later changes to it appear once the view is refreshed.
		mData = data;
		mISChooseDomain = isChooseDomain;
		mChooseId = chooseId;
		isShowCity = isshowshopaddressdetail;
		isShowAddress = isshowstoreaddreess;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mData == null ? 0: mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses exact class equality, so only entries whose runtime class is StoreDetailInfo itself
		// get the store layout; everything else takes the Domain branch.
		if (mData.get(position).getClass().equals(StoreDetailInfo.class)) {
			Holder holder;
			// A recycled view may come from a domain row, whose Holder has no txtName, so a fresh
			// store layout is inflated instead.
			if (convertView == null || ((Holder) convertView.getTag()).txtName == null) {
				convertView = mInflater.inflate(R.layout.item_choose_store, null);
				holder = new Holder();
				holder.imgViewPortrait = (CircleImageView) convertView
						.findViewById(R.id.item_choose_store_circleimgview_photo);
				holder.txtName = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_name);
				holder.txtAddress = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_address);
				holder.imgChooseStore = (ImageView) convertView
						.findViewById(R.id.item_choose_store_imgview_admin);
				holder.relativeLayoutChooseStore = (RelativeLayout) convertView.findViewById(R.id.item_choose_store_relalayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			StoreDetailInfo goi = (StoreDetailInfo) (mData.get(position));


			//头像
			if (!SDKUtil.isNull(goi.getStoreThumb())) {
				String url = goi.getStoreThumb();
				// Shows the default store icon while loading and when the load fails.
				Picasso.get().
						load(url)
						.placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.into(holder.imgViewPortrait);
			} else {
				// On a recycled view, a load still pending from the row it showed before would
				// otherwise replace the default icon.
				Picasso.get().cancelRequest(holder.imgViewPortrait);
				holder.imgViewPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
			}
			//门店名称
			String txtUserName = "";
			if (goi.getStoreName() != null)
				txtUserName += goi.getStoreName();

			holder.txtName.setText(txtUserName);
			// Stays empty if the address is null or hidden, which also clears text left from a
			// recycled row.
			String prefix = "";
			if (goi.getStoreAddress() != null && isShowAddress) {
				prefix += goi.getStoreAddress();
			}
			holder.txtAddress.setText(prefix);
			// Both branches set visibility and background, so a recycled row never keeps the
			// previous row's selection look.
			if (goi.getStoreId().equals(mChooseId)) {
				holder.imgChooseStore.setVisibility(View.VISIBLE);
				holder.relativeLayoutChooseStore.setBackgroundResource(com.syrevel.rpsdk.R.color.green_f6fff2);
			} else {
				holder.imgChooseStore.setVisibility(View.INVISIBLE);
				holder.relativeLayoutChooseStore.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_item_select);
			}
			return convertView;
		}

		Holder holder;
		// Mirror of the store check: a Holder without txtDoMainName came from a store row, so the
		// domain layout is inflated.
		if (convertView == null || ((Holder) convertView.getTag()).txtDoMainName == null) {
			convertView = mInflater.inflate(R.layout.item_choose_store_domain, null);
			holder = new Holder();
			holder.txtDoMainName = (TextView) convertView.findViewById(R.id.item_choose_storedomain_txt_name);
			holder.imgChoose = (ImageView) convertView.findViewById(R.id.item_choose_storedomain_img_choose);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Domain memeberInfo = (Domain) (mData.get(position));
		if (mISChooseDomain) {
			holder.imgChoose.setVisibility(View.VISIBLE);
			// Only the domain whose id equals mChooseId gets the green arrow and background; every
			// other row is white with a gray arrow.
			if (mChooseId == null || !memeberInfo.getDomainId().equals(mChooseId)) {
				convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
				holder.imgChoose.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
			} else {
				convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.green_f6fff2);
				holder.imgChoose.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
			}
		} else {
			// INVISIBLE rather than GONE, so the arrow still takes its space in the row.
			convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
			holder.imgChoose.setVisibility(View.INVISIBLE);
		}
		// The listener is set on every bind so it captures this row's Domain. A tap posts what=1
		// with the Domain under key "object" to the activity's domain handler, and the server's
		// check of the user's rights there answers the same handler.
		holder.imgChoose.setOnClickListener(v -> {
            Message msg = mChooseStoreActivity.getHandlerCheckDomain().obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putSerializable("object", memeberInfo);
            msg.what = 1;
            msg.setData(bundle);
            mChooseStoreActivity.getHandlerCheckDomain().sendMessage(msg);
            Control.getControl().getStoreService().checkMntDomain(mChooseStoreActivity, mChooseStoreActivity.getHandlerCheckDomain(),
                    memeberInfo.getDomainId(), CheckDomainEnum.UseMntOrProp.getnInt());
        });
		holder.txtDoMainName.setText(memeberInfo.getDomainName());

		return convertView;
	}

	public List<Object> getData(){
		return mData;
	}

	/**
	 * Replaces the list and display flags; rows are redrawn only after notifyDataSetChanged is
	 * called.
	 */
	public void setData(List<Object> data,  boolean isShowCity, boolean isShowAddress){
		mData = data;
		this.isShowCity = isShowCity;
		this.isShowAddress = isShowAddress;
	}

	/**
	 * Each row fills only the fields of the layout it inflated and leaves the rest null, which
	 * getView uses to tell recycled views apart.
	 */
	class Holder {
		public CircleImageView imgViewPortrait;
		public TextView txtName;
		public TextView txtAddress;
		public ImageView imgChooseStore;
		public TextView txtDoMainName;
		public ImageView imgChoose;
		public RelativeLayout relativeLayoutChooseStore;
	}

}
