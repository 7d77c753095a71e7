/*
 * Builds each row from the type of its item. A store row shows name and address and marks the
 * store whose id equals the chosen id. A domain row shows its name and, when domains may be
 * picked, a button that ends the activity with that domain as its result. The list belongs to the
 * caller and can be swapped with setmData.
 */
package com.syrevel.widget.ChooseStore;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * Rows of ChooseStoreActivity: stores (StoreDetailInfo) and domains (Domain). The chosen store is
 * marked; when domains may be chosen, a domain row's pick button returns it with code 10 and
 * extra "object", as a store tap does.
 */
public class ChooseStoreAdapter extends BaseAdapter {

	private List<Object> mData;
	private LayoutInflater mInflater;
	private ChooseStoreActivity mActivity;
	private boolean mIsChooseDomain;
	private String mChooseId;

	public ChooseStoreAdapter(ChooseStoreActivity activity, List<Object> data,
			boolean isChooseDomain, String chooseId) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mData = data;
		this.mIsChooseDomain = isChooseDomain;
		this.mChooseId = chooseId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, though getItem and getView still expect a list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any item that is not a StoreDetailInfo is cast to Domain, so any other type in the list
		// throws ClassCastException.
		final Object item = mData.get(position);
		if (item instanceof StoreDetailInfo) {
			StoreDetailInfo store = (StoreDetailInfo) item;
			// convertView is never reused; every call inflates a new row, which keeps the two row
			// layouts from being mixed.
			convertView = mInflater.inflate(R.layout.item_choose_store, null);
			((TextView) convertView.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_name))
					.setText(store.getStoreName());
			((TextView) convertView.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_address))
					.setText(store.getStoreAddress());
			// A null store id never matches, so no mark shows; an id equal to mChooseId shows the
			// mark.
			convertView.findViewById(R.id.item_choose_store_imgview_admin).setVisibility(
					store.getStoreId() != null && store.getStoreId().equals(mChooseId) ? View.VISIBLE : View.GONE);
		} else {
			final Domain domain = (Domain) item;
			convertView = mInflater.inflate(R.layout.item_choose_store_domain, null);
			((TextView) convertView.findViewById(R.id.item_choose_storedomain_txt_name))
					.setText(domain.getDomainName());
			ImageView imgChoose = (ImageView) convertView.findViewById(R.id.item_choose_storedomain_img_choose);
			// The listener is set either way, but a GONE view takes no taps, so picking works only
			// when mIsChooseDomain is true.
			imgChoose.setVisibility(mIsChooseDomain ? View.VISIBLE : View.GONE);
			imgChoose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("object", domain);
					mActivity.setResult(10, intent);
					mActivity.finish();
				}
			});
		}
		return convertView;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setmData(List<Object> mData) {
		this.mData = mData;
	}
}
