/*
 * Backs a list that mixes store rows and domain rows, inflating a different layout for each
 * according to the item's runtime class. Both row kinds share one Holder type, and a recycled view
 * is reused only when its holder already carries that kind's fields. The row whose ID equals the
 * chosen ID is highlighted. Tapping a domain row's choose icon queues a message on the activity's
 * domain handler and then starts a domain check through the store service with that same handler.
 * The display flags and the data list can be swapped together through setmData.
 */
package com.zenvovio.widget.ChooseStore;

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
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.Control;
import com.syrevel.bo.enums.CheckDomainEnum;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.Log;

import java.util.List;

public class ChooseStoreAdapter extends BaseAdapter { // 继承BaseAdapter

	private LayoutInflater mInflater;
	/**
	 * Holds StoreVO and DomainVO items together; a null list makes getCount report zero rows.
	 */
	private List<Object> mData;
	private ChooseStoreActivity mChooseStoreActivity;
	private boolean mISChooseDomain;
	/**
	 * Compared with StoreVO.getStoreID() or DomainVO.getDomainID() to pick the highlighted row.
	 */
	private String mChooseId;
	private boolean isShowCity = true;
	private boolean isShowAddress = true;
	private boolean isShowType = true;


	public ChooseStoreAdapter(ChooseStoreActivity context, List<Object> data,
			boolean isChooseDomain, String chooseId,boolean isShowCity,boolean isShowAddress,boolean isShowType) { // 构造函数,调用LayoutInfater
		this.mChooseStoreActivity = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.mISChooseDomain = isChooseDomain;
		this.mChooseId = chooseId;
		this.isShowCity = isShowCity;
			this.isShowAddress = isShowAddress;
		this.isShowType = isShowType;
	}

	/*
	 * 城市控制还没有加入的
	 * */
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size(); // 返回0或者数组长度
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The class must match exactly: any item that is not exactly a StoreVO, subclasses
		// included, falls to the domain branch and is cast to DomainVO.
		if (mData.get(position).getClass().equals(StoreVO.class)) {
			Log.d("123456", "StoreVO  =  position  =   " + position);
			Holder holder;
			// A recycled view may come from a domain row; its holder then has a null txtName, so a
			// store layout is inflated instead of reusing the wrong one.
			if (convertView != null
					&& ((Holder) convertView.getTag()).txtName != null) {
				holder = (Holder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.item_choose_store,
						null);
				holder = new Holder();
				holder.imgviewPortrait = (CircleImageView) convertView
						.findViewById(R.id.item_choose_store_circleimgview_photo);
				holder.txtName = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_name);
				holder.txtAddress = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_address);
				holder.imgChooseStore = (ImageView) convertView
						.findViewById(R.id.item_choose_store_imgview_admin);
				holder.relaLayoutChooseStore = (RelativeLayout) convertView
						.findViewById(R.id.item_choose_store_relalayout);
				convertView.setTag(holder);
			}
			StoreVO storeVO = (StoreVO) mData.get(position);

			if (!SDKUtil.isNull(storeVO.getThumbFileID())) {
				String imageUrl = storeVO.getThumbFileID();
				Picasso.get()
						.load(imageUrl)
						.placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.into(holder.imgviewPortrait);
			} else {
				// A recycled view may still have a pending load from its earlier row; cancelling
				// it keeps that load from later replacing the default icon set here.
				Picasso.get().cancelRequest(holder.imgviewPortrait);
				holder.imgviewPortrait
						.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
			}

			// The type name only prefixes the store name when isShowType is set, e.g. type "Mall"
			// and name "East" give "Mall East"; with no store name the text is just the type plus
			// a space.
			String StoreTypeName = "";
			if (storeVO.getStoreTypeName() != null && isShowType)
				StoreTypeName = storeVO.getStoreTypeName() + " ";

			String StoreName = "";
			if (storeVO.getStoreName() != null)
				StoreName = StoreTypeName + storeVO.getStoreName();
			else
				StoreName = StoreTypeName;

			holder.txtName.setText(StoreName);
			String address = "";
			if (storeVO.getStoreAddress() != null && isShowAddress)
				address = address + storeVO.getStoreAddress();

			holder.txtAddress.setText(address);
			// The check icon is made INVISIBLE rather than GONE on unselected rows, so row layouts
			// keep the same width.
			if (storeVO.getStoreID().equals(mChooseId)) {
				holder.imgChooseStore.setVisibility(View.VISIBLE);
				holder.relaLayoutChooseStore
						.setBackgroundResource(com.syrevel.rpsdk.R.color.green_f6fff2);
			} else {
				holder.imgChooseStore.setVisibility(View.INVISIBLE);
				holder.relaLayoutChooseStore
						.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_item_select);
			}
		} else {
			Log.d("123456", "DomainVO  =  position  =   " + position);
			Holder holder;
			if (convertView != null
					&& ((Holder) convertView.getTag()).txtDomainname != null) {
				holder = (Holder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(
						R.layout.item_choose_store_domain, null);
				holder = new Holder();
				holder.txtDomainname = (TextView) convertView
						.findViewById(R.id.item_choose_storedomain_txt_name);
				holder.imgChoose = (ImageView) convertView
						.findViewById(R.id.item_choose_storedomain_img_choose);
				convertView.setTag(holder);
			}
			final DomainVO storeVO = (DomainVO) mData.get(position);
			// Outside domain-choosing mode every domain row gets a white background and a hidden
			// choose icon, whatever the chosen ID.
			if (mISChooseDomain) {
				holder.imgChoose.setVisibility(View.VISIBLE);
				if (storeVO.getDomainID().equals(mChooseId)) {
					convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.green_f6fff2);
					holder.imgChoose
							.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);

				} else {
					convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
					holder.imgChoose
							.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
				}
			} else {
				convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
				holder.imgChoose.setVisibility(View.INVISIBLE);
			}

			// A new listener is set on every bind, so a recycled view always captures the DomainVO
			// of the row it now shows.
			holder.imgChoose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The selected DomainVO goes to the handler under the key "object" with what =
					// 1, and it is queued before the service call starts.
					Message msg = mChooseStoreActivity.getHandlerCheckDomain()
							.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", storeVO);
					msg.what = 1;
					msg.setData(bundle);
					mChooseStoreActivity.getHandlerCheckDomain().sendMessage(
							msg);

					Control.getControl()
							.getStoreService()
							.checkMntDomain(
									mChooseStoreActivity
											.getApplicationContext(),
									mChooseStoreActivity
											.getHandlerCheckDomain(),
									storeVO.getDomainID(),
									CheckDomainEnum.UseMntOrProp.getnInt());
				}

			});
			holder.txtDomainname.setText(storeVO.getDomainName());
		}

		return convertView;
	}

	public List<Object> getmData() {
		return mData;
	}

	/**
	 * Replaces the list and flags in one call; it does not redraw the rows, so the caller has to
	 * notify the adapter afterwards.
	 */
	public void setmData(List<Object> mData,boolean isShowCity,boolean isShowAddress,boolean isShowType) {
		this.mData = mData;
		this.isShowCity = isShowCity;
		this.isShowAddress = isShowAddress;
		this.isShowType = isShowType;
	}

	/**
	 * A single holder type for both layouts; only the fields of the layout that created it are
	 * set, and the null ones tell getView which kind a recycled view belongs to.
	 */
	class Holder {
		public CircleImageView imgviewPortrait;
		public TextView txtName;
		public TextView txtAddress;
		public ImageView imgChooseStore;
		public RelativeLayout relaLayoutChooseStore;
		public TextView txtDomainname;
		public ImageView imgChoose;
	}

}
