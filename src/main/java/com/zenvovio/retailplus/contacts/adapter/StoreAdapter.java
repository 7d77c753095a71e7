/*
 * Backs a list view that mixes domain rows and store rows. Each time data is given, through the
 * constructor or setmData, Comparator splits it by exact class into stores and domains and sorts
 * each group with its own comparator. It then rebuilds mNewData with all domains first and all
 * stores after them, and every adapter method reads only mNewData. getView picks one of two
 * layouts from the row item's class and reuses a recycled view only when its Holder was built for
 * that same layout.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.PinyinComparatorDomain;
import com.zenvovio.util.PinyinComparatorStore;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Caller's list as given, unsorted; it is only read when Comparator rebuilds the merged list.
	 */
	private List<Object> mData;
	/**
	 * Merged, sorted rows shown by the list and returned by getmData; Comparator refills this same
	 * list in place rather than replacing it.
	 */
	private List<Object> mNewData = new ArrayList<>();
	private List<StoreDetailInfo> mStores = new ArrayList<>();
	private List<Domain> mDomains = new ArrayList<>();
	//是否显示其他信息，true显示
	private boolean isShowCity = true;//城市
	private boolean isShowAddress = true;//门店地址
	private boolean isShowBrand = true;//品潘名称

	public StoreAdapter(Context context, List<Object> data,boolean isShowCity,boolean isShowAddress,boolean isShowBrand) {
		this.mContext = context;
		this.mData = data;
		this.isShowCity = isShowCity;
		this.isShowAddress = isShowAddress;
		this.isShowBrand = isShowBrand;
		Comparator();
	}

	public List<Object> getmData() {
		return mNewData;
	}
	public void setmData(List<Object> data,boolean isShowCity,boolean isShowAddress,boolean isShowBrand) {
		this.mData = data;
		this.isShowCity = isShowCity;
		this.isShowAddress = isShowAddress;
		this.isShowBrand = isShowBrand;
		Comparator();
	}

	/**
	 * Precondition: every element is either exactly StoreDetailInfo or a Domain, since anything
	 * not exactly StoreDetailInfo, a subclass included, is cast to Domain. Example: [store S1,
	 * domain D1, store S2] becomes [D1, then S1 and S2 in PinyinComparatorStore order]. When data
	 * is null, both groups are emptied but mNewData keeps its previous rows.
	 */
	private void Comparator(){
		mStores.clear();
		mDomains.clear();
		if (mData != null) {
			for (Object obj : mData) {
				if (obj.getClass().equals(StoreDetailInfo.class))
					mStores.add((StoreDetailInfo) obj);
				else
					mDomains.add((Domain) obj);
			}

			if (mStores != null && mStores.size() != 0) {
				Collections.sort(mStores, new PinyinComparatorStore());
			}
			if (mDomains != null && mDomains.size() != 0) {
				Collections.sort(mDomains, new PinyinComparatorDomain());
			}
			mNewData.clear();
			mNewData.addAll(mDomains);
			mNewData.addAll(mStores);
		}
	}

	@Override
	public int getCount() {
		return mNewData.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewgroup) {
		if (mNewData.get(pos).getClass().equals(StoreDetailInfo.class)) {
			Holder holder;
			// A recycled view is reused only if its Holder has txtName set, which only the store
			// layout fills; a domain row's view makes this inflate a fresh store row instead.
			if (view != null && ((Holder) view.getTag()).txtName != null) {
				holder = (Holder) view.getTag();
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.contacts_item_store, null);

				holder = new Holder();
				holder.imgviewPortrait = view.findViewById(R.id.contacts_item_store_circleimgview_photo);
				holder.txtName = view.findViewById(R.id.contacts_item_store_txt_name);
				holder.txtAddress = view.findViewById(R.id.contacts_item_store_txt_address);
				holder.imgviewAdm = view.findViewById(R.id.contacts_item_store_imgview_admin);

				view.setTag(holder);
			}

			StoreDetailInfo tmpStoreDetailInfo = (StoreDetailInfo) mNewData.get(pos);
			if (!SDKUtil.isNull(tmpStoreDetailInfo.getStoreThumb())) {
				// 加载图片
				String imgName = tmpStoreDetailInfo.getStoreThumb();
				Picasso.get().load(imgName)
						.placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.into(holder.imgviewPortrait);
			} else {
				// 使岀默认图片
				Picasso.get().cancelRequest(holder.imgviewPortrait);
				holder.imgviewPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
			}
			if (tmpStoreDetailInfo.getStoreName() != null) {
				if(isShowBrand){
					// With isShowBrand set, the brand is prefixed with one space, so brand "B" and
					// store "S" show "B S".
					holder.txtName.setText(tmpStoreDetailInfo.getBrandName() + " " + tmpStoreDetailInfo.getStoreName());
				}else {
					holder.txtName.setText(tmpStoreDetailInfo.getStoreName());
				}
			} else {
				holder.txtName.setText("");
			}
			// Address stays empty unless it is non-null and addresses are shown, and it is always
			// written, so a recycled row never keeps an older store's address.
			String address = "";
			if (tmpStoreDetailInfo.getStoreAddress() != null) {
				if(isShowAddress)
				address+=tmpStoreDetailInfo.getStoreAddress();
			}
			holder.txtAddress.setText(address);

			// Visibility is set on both branches because the view may be recycled from a row whose
			// flag differed.
			if (tmpStoreDetailInfo.getIsOwn() == 1) {
				holder.imgviewAdm.setVisibility(View.VISIBLE);
			} else {
				holder.imgviewAdm.setVisibility(View.GONE);
			}
			return view;
		} else {
			Holder holder;
			// Domain rows reuse a recycled view only when its Holder has txtDomainname, which only
			// the domain layout sets.
			if (view != null && ((Holder) view.getTag()).txtDomainname != null) {
				holder = (Holder) view.getTag();
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.contacts_item_store_domain, null);

				holder = new Holder();
				holder.txtDomainname = view.findViewById(R.id.contacts_item_storedomain_txt_name);

				view.setTag(holder);
			}

			Domain tmpDomain = (Domain) mNewData.get(pos);
			holder.txtDomainname.setText(tmpDomain.getDomainName());

			return view;
		}
	}

	/**
	 * One holder type serves both layouts: store rows fill the portrait, name, address and admin
	 * fields, domain rows fill only txtDomainname, and which fields are null tells the two layouts
	 * apart on reuse.
	 */
	class Holder {
		public CircleImageView imgviewPortrait;
		public TextView txtName;//门店名字
		public TextView txtDomainname;
		public TextView txtAddress;//门店地址
		public ImageView imgviewAdm;

	}

}
