/*
 * ListView adapter for a mixed list of stores and domains: entries whose exact class is
 * StoreDetailInfo get a store row, and every other entry is cast to Domain and gets a domain row.
 * Both row kinds share one Holder class, and getView tells them apart on reuse by checking which
 * kind's fields are set, inflating a fresh row when they do not match. mChooseId marks the
 * selected entry by comparing it with store ids and domain ids alike. from switches store rows
 * between a picker with a check mark and a mode with camera, distance and route actions; taps on a
 * domain's check icon go out through OnChooseStoreCallBack.
 */
package com.module.retail.store;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.StorePositionActivity;

import java.text.DecimalFormat;
import java.util.List;

public class StoreChooseAdapter extends BaseAdapter {


	/**
	 * Holds the views for either row kind; only the fields of the inflated kind are set and the
	 * rest stay null, which getView uses to detect a recycled row of the other kind.
	 */
	class Holder {
		private CircleImageView imgViewPortrait;
		private TextView txtName;
		private TextView txtAddress;
		private ImageView imgChooseStore;
		private RelativeLayout relativeLayoutChooseStore;

		private TextView txtDoMainName;
		private ImageView imgChoose;

		private ImageView camera_iv;
		private View position_view;
		private TextView position_tv;
		private View icon_view;

	}

	private List<Object> mData;
	private Activity context;
	private LayoutInflater mInflater;

	/**
	 * When false, domain rows hide their check icon and always use a white background.
	 */
	private boolean mISChooseDomain;
	/**
	 * Id of the selected entry, compared with both store ids and domain ids.
	 */
	private String mChooseId;
	private boolean isShowCity=true;
	/**
	 * Display flags, true unless a constructor or setData sets them; isShowAddress and isShowBrand
	 * decide whether the address text and the brand prefix are shown.
	 */
	private boolean isShowAddress=true;
	private boolean isShowBrand=true;
	/**
	 * 1 selects the camera and distance layout for store rows; any other value shows the selection
	 * check mark instead.
	 */
	private int from;

	StoreChooseAdapter(Activity context, List<Object> data,
					   boolean isChooseDomain, String chooseid,int from) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		mISChooseDomain = isChooseDomain;
		mChooseId = chooseid;
		this.from=from;
	}

	StoreChooseAdapter(Activity context, List<Object> data,
					   boolean isChooseDomain, String chooseid,boolean isShowCity,
					   boolean isShowAddress,boolean isShowBrand,int from) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		mISChooseDomain = isChooseDomain;
		mChooseId = chooseid;
		this.isShowCity=isShowCity;
		this.isShowAddress=isShowAddress;
		this.isShowBrand=isShowBrand;
		this.from=from;
	}

	/**
	 * Optional; taps on a domain's check icon are ignored while no callback is set.
	 */
	void setChooseStoreCallBack(OnChooseStoreCallBack chooseStoreCallBack) {
		this.chooseStoreCallBack = chooseStoreCallBack;
	}

	private OnChooseStoreCallBack chooseStoreCallBack;

	public List<Object> getData() {
		return mData;
	}

	/**
	 * Replaces the list and the display flags together, then redraws all rows.
	 */
	public void setData(List<Object> data,boolean isShowCity,boolean isShowAddress,boolean isShowBrand) {
		this.mData = data;
		this.isShowCity=isShowCity;
		this.isShowAddress=isShowAddress;
		this.isShowBrand=isShowBrand;
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		// A null list counts as empty.
		return (null == mData ? 0 : mData.size());
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Object data = mData.get(position);

		if (data.getClass().equals(StoreDetailInfo.class)) {
			Holder holder;
			if (convertView == null
					|| ((Holder) convertView.getTag()).txtName == null) {
				convertView = mInflater.inflate(R.layout.item_choose_store,
						null);
				holder = new Holder();
				holder.imgViewPortrait = (CircleImageView) convertView
						.findViewById(R.id.item_choose_store_circleimgview_photo);
				holder.txtName = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_name);
				holder.txtAddress = (TextView) convertView
						.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_address);

				holder.imgChooseStore = (ImageView) convertView
						.findViewById(R.id.item_choose_store_imgview_admin);

				holder.relativeLayoutChooseStore = (RelativeLayout) convertView
						.findViewById(R.id.item_choose_store_relalayout);
				holder.camera_iv= (ImageView) convertView.findViewById(R.id.camera_iv);
				holder.position_view=convertView.findViewById(R.id.position_view);
				holder.position_tv= (TextView) convertView.findViewById(R.id.position_tv);
				holder.icon_view=convertView.findViewById(R.id.icon_view);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final StoreDetailInfo store = (StoreDetailInfo) data;

			String url = null;
			RequestOptions options = new RequestOptions().placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)
					.diskCacheStrategy(DiskCacheStrategy.ALL);

			// A thumbnail URL is loaded with the default store icon as placeholder and error
			// image, and with full disk caching; otherwise the default icon is loaded directly, so
			// a recycled image view does not keep another store's picture.
			if (!SDKUtil.isNull(store.getStoreThumb())) {

				url = store.getStoreThumb();
				Glide.with(context).load(url).apply(options).into(holder.imgViewPortrait);
			} else {
				Glide.with(context).load(Integer.valueOf(com.syrevel.rpsdk.R.drawable.icon_bm_default_store)).into(holder.imgViewPortrait);
			}

			// The name is the brand, a space and the store name, e.g. brand "A" and store "B" give
			// "A B"; either part is skipped when null, and the brand is also skipped when
			// isShowBrand is false.
			String bname = "";
			if (store.getBrandName()!=null && isShowBrand) {
				bname = store.getBrandName() + " ";
			}
			if (store.getStoreName() != null ) {
				bname += store.getStoreName();
			}
			holder.txtName.setText(bname);

			String address = "";
			if (store.getStoreAddress() != null && isShowAddress) {
				address += store.getStoreAddress();
			}
			holder.txtAddress.setText(address);
			// The default icon action returns the store to the calling activity with result code
			// 10 under the "object" extra and closes it; it is set on every bind, so a recycled
			// row that had the route listener is reset.
			holder.icon_view.setOnClickListener(v-> {

					Intent intent =new Intent();
					intent.putExtra("object",store);
					context.setResult(10,intent);
					context.finish();

			});
		
			// Mode 1 hides the check mark and shows the camera icon only when the store has
			// cameras; INVISIBLE keeps the icon's space so the rows stay aligned.
			if (from==1){
				holder.imgChooseStore.setVisibility(View.GONE);


				if (store.getCameraCount()>0 ){
					holder.camera_iv.setVisibility(View.VISIBLE);
				}
				else  holder.camera_iv.setVisibility(View.INVISIBLE);

				// A negative distance hides the distance view; otherwise the text from getDistance
				// is shown, and the icon then opens StorePositionActivity with onlyRoute set
				// instead of returning the store.
				if (store.getDisTance()<0){
					holder.position_view.setVisibility(View.INVISIBLE);
				}else {
					String distance =  getDistance(store.getDisTance());
					if (distance.equals("")){
						holder.position_view.setVisibility(View.INVISIBLE);
					}else {
						holder.position_view.setVisibility(View.VISIBLE);
						holder.position_tv.setText(distance);
						holder.icon_view.setOnClickListener(v->{
							Intent intent =new Intent(context, StorePositionActivity.class);
							intent.putExtra("storeDetail",store);
							intent.putExtra("onlyRoute",true);

							context.startActivity(intent);
						});
					}

				}

				// In this mode the selected store is marked by its background alone, since the
				// check mark is hidden.
				if (store.getStoreId().equals(mChooseId)) {
					holder.relativeLayoutChooseStore
							.setBackgroundResource(com.syrevel.rpsdk.R.color.green_f6fff2);
				} else {
					holder.relativeLayoutChooseStore
							.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_item_select);
				}

			}else {
				// Outside mode 1 the selected store shows the check mark and the highlighted
				// background; other rows hide the mark with INVISIBLE and use the normal
				// selectable background.
				if (store.getStoreId().equals(mChooseId)) {
					holder.imgChooseStore.setVisibility(View.VISIBLE);
					holder.relativeLayoutChooseStore
							.setBackgroundResource(com.syrevel.rpsdk.R.color.green_f6fff2);
				} else {
					holder.imgChooseStore.setVisibility(View.INVISIBLE);
					holder.relativeLayoutChooseStore
							.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_item_select);
				}

			}

		}else {
			Holder holder;
			if (convertView == null
					|| ((Holder) convertView.getTag()).txtDoMainName == null) {
				convertView = mInflater.inflate(
						R.layout.item_choose_store_domain, null);
				holder = new Holder();
				holder.txtDoMainName = (TextView) convertView
						.findViewById(R.id.item_choose_storedomain_txt_name);
				holder.imgChoose = (ImageView) convertView
						.findViewById(R.id.item_choose_storedomain_img_choose);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final Domain domain = (Domain) data;
			// With domain choosing on, the selected domain gets the green check icon and the
			// highlight, and every other domain gets the gray icon on white.
			if (mISChooseDomain) {
				holder.imgChoose.setVisibility(View.VISIBLE);
				if (domain.getDomainId().equals(mChooseId)) {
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
			// The listener is attached even when the icon is hidden; the callback is optional and
			// is skipped when unset.
			holder.imgChoose.setOnClickListener(v -> {
				if (chooseStoreCallBack!=null)
					chooseStoreCallBack.chooseDomain(domain);
			});
			holder.txtDoMainName.setText(domain.getDomainName());
		}
		return convertView;
	}

	/**
	 * Turns meters into text: b/1000 is integer division, so values of 1000 and above become
	 * kilometers with one decimal, e.g. 1500 gives "1.5km" and 1000 gives "1.0km"; values from 0
	 * to 999 stay in meters, e.g. 999 gives "999m"; negative values give an empty string, which
	 * the caller treats as a hidden distance. DecimalFormat follows the default locale, so the
	 * decimal separator may be a comma.
	 */
	private String getDistance(int b){
		DecimalFormat  df   = new DecimalFormat("###.0");
		if (b/1000>=1) {
			return df.format(b / 1000f) + "km";
		}else if ( b>=0){
			return b + "m";
		}else {
			return  "";
		}

	}
}
