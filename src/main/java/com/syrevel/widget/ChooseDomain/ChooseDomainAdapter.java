/*
 * Supplies the chooser's rows, picking one of two layouts by whether the item is a store. Store
 * rows show a thumbnail loaded through Picasso and the name. Domain rows show the name and, when
 * permitted, a choose icon that returns that domain to the activity with result 10. The activity
 * swaps the list with setmData and then calls notifyDataSetChanged.
 */
package com.syrevel.widget.ChooseDomain;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.datareport.DomainObjectDataReport;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChooseDomainAdapter extends BaseAdapter {

	private List<DomainObjectDataReport> mData;
	private LayoutInflater mInflater;
	private ChooseDomainActivity mChooseDomainActivity;
	private String mChooseId;

	public ChooseDomainAdapter(ChooseDomainActivity chooseDomainActivity,
			List<DomainObjectDataReport> data, String objectId) {
		this.mChooseDomainActivity = chooseDomainActivity;
		this.mInflater = LayoutInflater.from(chooseDomainActivity);
		this.mData = data;
		this.mChooseId = objectId;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final DomainObjectDataReport domainObjectDataReport = mData.get(position);

		if (domainObjectDataReport.isStore()) {

			Holder hold = null;
			// Recycled views can come from either layout; a holder whose store name is null came
			// from a domain row, so a store layout is inflated instead. The domain branch makes
			// the same check on txtDomainname.
			if (convertView == null
					|| ((Holder) convertView.getTag()).txtName == null) {
				convertView = mInflater.inflate(R.layout.item_choose_store,
						null);
				hold = new Holder();
				hold.imgviewPortrait = (CircleImageView) convertView
						.findViewById(R.id.item_choose_store_circleimgview_photo);
				hold.txtName = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_name);
				hold.txtAddress = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_address);
				hold.imgChooseStore = (ImageView) convertView
						.findViewById(R.id.item_choose_store_imgview_admin);
				hold.relaLayoutChooseStore = (RelativeLayout) convertView
						.findViewById(R.id.item_choose_store_relalayout);
				convertView.setTag(hold);
			} else {
				hold = (Holder) convertView.getTag();
			}

			// Without a thumbnail URL any pending load on this recycled image view is cancelled,
			// so a late image from another row cannot land here, and the default icon is set.
			if (!SDKUtil.isNull(domainObjectDataReport.getStoreThumb())) {
				Picasso.get().load(domainObjectDataReport.getStoreThumb())
						.placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
						.into(hold.imgviewPortrait);
			} else {
				Picasso.get().cancelRequest(hold.imgviewPortrait);
				hold.imgviewPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
			}

			if (domainObjectDataReport.getOrgName() != null) {
				// A null name shows as empty text instead of the word "null".
				hold.txtName.setText("" + domainObjectDataReport.getOrgName());
			} else {
				hold.txtName.setText("");
			}

			return convertView;

		} else {
			Holder hold = null;
			if (convertView == null
					|| ((Holder) convertView.getTag()).txtDomainname == null) {
				convertView = mInflater.inflate(
						R.layout.item_choose_store_domain, null);
				hold = new Holder();
				hold.txtDomainname = (TextView) convertView
						.findViewById(R.id.item_choose_storedomain_txt_name);
				hold.imgChoose = (ImageView) convertView
						.findViewById(R.id.item_choose_storedomain_img_choose);
				convertView.setTag(hold);
			} else {
				hold = (Holder) convertView.getTag();
			}

			// Domains without permission hide the choose icon and get a white background.
			if (domainObjectDataReport.isPermission()) {
				hold.imgChoose.setVisibility(View.VISIBLE);

			} else {
				convertView.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
				hold.imgChoose.setVisibility(View.GONE);
			}

			// The listener is attached on every bind so it captures this row's item rather than
			// the one the recycled view showed before.
			hold.imgChoose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent();
					mIntent.putExtra("object", domainObjectDataReport);
					mChooseDomainActivity.setResult(10,
							mIntent);
					mChooseDomainActivity.finish();
				}
			});
			hold.txtDomainname.setText(domainObjectDataReport.getOrgName());
		}

		return convertView;
	}

	public List<DomainObjectDataReport> getmData() {
		return mData;
	}

	public void setmData(List<DomainObjectDataReport> mData) {
		this.mData = mData;
	}

	/**
	 * One holder serves both layouts; only the fields of the inflated layout are filled and the
	 * others stay null, which getView uses to tell the layouts apart.
	 */
	class Holder {
		public TextView txtDomainname;
		public ImageView imgChoose;

		public CircleImageView imgviewPortrait;
		public TextView txtName;
		public TextView txtAddress;
		public ImageView imgChooseStore;
		public RelativeLayout relaLayoutChooseStore;
	}

}
