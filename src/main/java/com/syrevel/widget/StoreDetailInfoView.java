/*
 * Shows a store's header card (name, city, phone, photo, own-store badge and a block of detail
 * rows) and lets a tap on the name open a store chooser. The constructors inflate store_detailinfo
 * and cache its child views. Callers then call setmActivity, setmSituationType and setViewData.
 * setViewData either renders at once, or first asks FiledSetting for per-field settings through a
 * StoreFiledHandler. That handler shows or hides each row and its group divider, then renders the
 * same stored data. The host activity, the situation type and the latest data are shared state,
 * read later by the click listener and the handler.
 */
package com.syrevel.widget;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 店铺配置-正上方店铺详细信息 包括logo 电话 地址 其他合作信息
 * 
 */
public class StoreDetailInfoView extends RelativeLayout {

	private ImageView mImgviewAdm;
	private TextView mTxtName;

	private ImageView mImgviewStorePicture;

	private TextView mTxtAddress;
	private TextView mTxtPhone;

	private LinearLayout mLinlayoutBtn;

	/**
	 * Host activity used for fragment transactions and held weakly by StoreFiledHandler; it must
	 * be set through setmActivity before the name is tapped or setViewData is called.
	 */
	private Activity mActivity;

	/**
	 * Latest data given to setViewData; the handler renders this field when its message arrives,
	 * so a later call changes what a pending handler will show.
	 */
	private StoreDetailInfo storeDetailInfo;

	private TextView mTxtFax;
	private TextView mTxtEmalil;
	private TextView mTxtShopHours;
	private TextView mTxtArea;
	private TextView mTxtLastDecorated;
	private TextView mTxtDealer;
	private TextView mTxtOrg;
	private TextView mTxtType;
	private TextView mTxtAddr;
	private TextView mTxtPostCode;
	
	private ImageView mImgviewComplete;
	
	private AbImageDownloader mAbImageDownloader = null;

	/**
	 * Dividers for three groups of detail rows; the handler hides each one when every row of its
	 * group is GONE.
	 */
	private View view1;
	private View view2;
	private View view3;
	private View address_view;
	private View postcode_view;
	private View fax_view;
	private View email_view;
	private View type_text_view;
	private View dealers_view;
	private View hours_view;
	private View area_view;
	private View last_view;
	private View store_detailinfo_imgview_address;
	private View store_detailinfo_imgview_phone;

	/**
	 * Passed to ChooseStoreFragment.newInstance when the name is tapped.
	 */
	private SituationType mSituationType;

	public StoreDetailInfoView(Context context) {
		super(context);
		mAbImageDownloader = new AbImageDownloader(context);
		initContent(context);
	}

	public StoreDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAbImageDownloader = new AbImageDownloader(context);
		initAttributes(attrs);
		initContent(context);
	}

	private void initAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Reads the two custom attributes from the XML tag; recycle returns the TypedArray to
			// its pool, so it must not be read afterwards.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.txt_title, R.attr.isHome});
			CharSequence txt_title = typedArray.getText(0);
			Boolean isHome = typedArray.getBoolean(1, false);
			typedArray.recycle();
		}
	}

	private void initContent(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below search that layout.
		mInflater.inflate(R.layout.store_detailinfo, this);
		mLinlayoutBtn = (LinearLayout) findViewById(R.id.store_detailinfo_linlayout_btn);
		mTxtName = (TextView) findViewById(R.id.store_detailinfo_txt_name);
		mTxtAddress = (TextView) findViewById(R.id.store_detailinfo_txt_address);
		mTxtPhone = (TextView) findViewById(R.id.store_detailinfo_txt_phone);
		mImgviewAdm = (ImageView) findViewById(R.id.store_detailinfo_imgview_adm);
		mImgviewStorePicture = (ImageView) findViewById(R.id.store_detailinfo_imgview_portrait);
		mTxtFax = (TextView) findViewById(R.id.store_card_item_txt_fax);
		mTxtEmalil = (TextView) findViewById(R.id.store_card_item_txt_email);
		mTxtShopHours = (TextView) findViewById(R.id.store_card_item_txt_weather_shop_hour);
		mTxtArea = (TextView) findViewById(R.id.store_card_item_txt_area);
		mTxtLastDecorated = (TextView) findViewById(R.id.store_card_item_txt_last_decorated);
		mTxtDealer = (TextView) findViewById(R.id.store_card_item_txt_dealar);
		mTxtOrg = (TextView) findViewById(R.id.store_card_item_txt_organization);
		mTxtType = (TextView) findViewById(R.id.store_card_item_txt_type);
		mTxtAddr = (TextView) findViewById(R.id.store_card_item_txt_address);
		mTxtPostCode = (TextView) findViewById(R.id.store_card_item_txt_post_code);

		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		address_view = (View) findViewById(R.id.address_view);
		postcode_view = (View) findViewById(R.id.postcode_view);
		fax_view = (View) findViewById(R.id.fax_view);
		email_view = (View) findViewById(R.id.email_view);
		type_text_view = (View) findViewById(R.id.type_text_view);
		dealers_view = (View) findViewById(R.id.dealer_view);
		hours_view = (View) findViewById(R.id.hours_view);
		area_view = (View) findViewById(R.id.area_view);
		last_view = (View) findViewById(R.id.last_view);
		store_detailinfo_imgview_address = (View) findViewById(R.id.store_detailinfo_imgview_address);
		store_detailinfo_imgview_phone = (View) findViewById(R.id.store_detailinfo_imgview_phone);
				

		mTxtName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Replaces the content of function_main_linlayout with a store chooser for
				 // mSituationType. addToBackStack lets Back restore the previous fragment.
				 // commitAllowingStateLoss commits even after the activity has saved its state,
				 // and the change can then be lost on restore.
				 FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
				 ChooseStoreFragment newFragment = ChooseStoreFragment.newInstance(mSituationType);
				 transaction.replace(R.id.function_main_linlayout, newFragment);
				 transaction.addToBackStack(null);
				// 通过事务，提交修改
				transaction.commitAllowingStateLoss();				
			}
		});

	}

	/**
	 * 增加按钮
	 * 
	 * @param v
	 */
	public void setmLinlayoutBtn(LinearLayout v) {
		// Appends v after any buttons already in the container; a view that already has a parent
		// cannot be added and makes addView throw.
		mLinlayoutBtn.addView(v);
	}

	public void setViewData(StoreDetailInfo data) {
		this.storeDetailInfo = data;
		// 已有字段设置时直接显示，否则先获取字段设置
		boolean hasright = FiledSetting.hasRight();
		// With rights already known, the data is shown with the rows' current visibilities;
		// otherwise the settings are fetched and the handler renders once they arrive.
		if(hasright){
			setStoreInfo(storeDetailInfo);
		}else{
			// The handler keeps mActivity only weakly; if it is still null here, every message is
			// dropped and nothing is rendered.
			StoreFiledHandler mStoreFiledHandler = new StoreFiledHandler(mActivity);
			FiledSetting.getFieldSetting(mStoreFiledHandler);
		}
	}
	
	private void setStoreInfo(StoreDetailInfo data){
		
		mTxtName.setText(data.getBrandName() + " " + data.getStoreName());
		mTxtName.setFocusable(true);
		mTxtName.setSingleLine(true);
		// The phone line gets the city name and the address line gets the phone; the handler's
		// DistrictName and StorePhone settings toggle these same two lines.
		mTxtPhone.setText(data.getCityName());
		mTxtAddress.setText(data.getPhone());
		// INVISIBLE keeps the badge's space, so the name does not shift when isOwn is 0; any other
		// value shows the badge.
		if(data.getIsOwn() == 0){
			mImgviewAdm.setVisibility(View.INVISIBLE);
		}else{
			mImgviewAdm.setVisibility(View.VISIBLE);
		}
		mTxtFax.setText(data.getFax());
		mTxtEmalil.setText(data.getEmail());
		// Both ends must be present, giving for example "09:00~21:00"; otherwise the row is
		// cleared.
		if(data.getStartTime() != null && data.getEndTime() != null)
			mTxtShopHours.setText(String.valueOf(data.getStartTime() + "~" + data.getEndTime()));
		else
			mTxtShopHours.setText(null);
		mTxtArea.setText(data.getAreaSquare());
		mTxtDealer.setText(data.getDealerName());
		mTxtOrg.setText(data.getOrganize());
		mTxtType.setText(data.getStoreType());
		mTxtAddr.setText(data.getStoreAddress());
		mTxtPostCode.setText(data.getPostCode());
		// The URL keeps all but the last six characters, adds "_2", then appends the last four;
		// "pic_1.jpg" becomes "pic_2.jpg". Null or short values skip the download and leave
		// whatever image the view already had.
		if(data.getStoreThumb()!=null && !"".equals(data.getStoreThumb()) && data.getStoreThumb().length()>6){
			String stroeLogoUrl = data.getStoreThumb().substring(0,data.getStoreThumb().length()-6)+"_2"+data.getStoreThumb().substring(data.getStoreThumb().length()-4,data.getStoreThumb().length());

			mAbImageDownloader.display(mImgviewStorePicture, stroeLogoUrl);
			mImgviewStorePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
			
		mTxtLastDecorated.setText(data.getDecorationDate());
	}
	/**
	 * Receives the field-settings reply on the thread whose Looper it was created on, applies each
	 * field's show status to the rows, and then fills the view.
	 */
	public class StoreFiledHandler extends Handler {
		private final WeakReference<Activity> mStoreInfoActivity;
		StoreFiledHandler(Activity activity) {
			mStoreInfoActivity = new WeakReference<Activity>(activity);
		}
		/**
		 * Field settings parsed from the last message; null when the "Data" entry is absent.
		 */
		public List<FiledSettingModel> models;
		@Override
		public void handleMessage(Message msg) {
			Activity activity = mStoreInfoActivity.get();
			// The activity may have been collected or never set; the message is then ignored.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				Bundle data = msg.getData();
				// The payload is a JSON array of field settings; a missing entry gives null, and
				// Gson then returns null for models.
				String model = (String) data.get("Data");
				Gson gson = new Gson();
				models = gson.fromJson(model,
						new TypeToken<List<FiledSettingModel>>() {
						}.getType());

				if(models != null){
					for (FiledSettingModel m : models) {
						// DistrictName and StorePhone switch between VISIBLE and INVISIBLE, so
						// those header lines keep their space; the other names go through
						// showMsgView. Unlisted names and statuses other than 0 or 1 leave their
						// views unchanged.
						if("DistrictName".equals(m.getFieldName())){
							if(m.getShowStatus() == 0){
								store_detailinfo_imgview_phone.setVisibility(View.VISIBLE);
								mTxtPhone.setVisibility(View.VISIBLE);
							}else if(m.getShowStatus() == 1){
								store_detailinfo_imgview_phone.setVisibility(View.INVISIBLE);
								mTxtPhone.setVisibility(View.INVISIBLE);
							}							
						}else if("StorePhone".equals(m.getFieldName())){
							if(m.getShowStatus() == 0){
								store_detailinfo_imgview_address.setVisibility(View.VISIBLE);
								mTxtAddress.setVisibility(View.VISIBLE);
							}else if(m.getShowStatus() == 1){
								store_detailinfo_imgview_address.setVisibility(View.INVISIBLE);
								mTxtAddress.setVisibility(View.INVISIBLE);
							}
						}else if("StoreTypeId".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),type_text_view);
						}else if("StoreAddress".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),address_view);
						}else if("StorePostCode".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),postcode_view);
						}else if("StoreFax".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),fax_view);
						}else if("StoreEmail".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),email_view);
						}else if("DealerId".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),dealers_view);
						}else if("BusinessTime".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),hours_view);
						}else if("AreaSquare".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),area_view);
						}else if("DecorationDate".equals(m.getFieldName())){
							showMsgView(m.getShowStatus(),last_view);
						}
					}
					// A divider is hidden only when every row of its group is GONE; a row not
					// named in the settings counts with its earlier or layout-default visibility.
					if(address_view.getVisibility() == View.GONE && postcode_view.getVisibility() == View.GONE && fax_view.getVisibility() == View.GONE && email_view.getVisibility() == View.GONE){
						view1.setVisibility(View.GONE);
					}else {
						view1.setVisibility(View.VISIBLE);
					}
					if(type_text_view.getVisibility() == View.GONE && dealers_view.getVisibility() == View.GONE){
						view2.setVisibility(View.GONE);
					}else{
						view2.setVisibility(View.VISIBLE);
					}
					if(hours_view.getVisibility() == View.GONE && area_view.getVisibility() == View.GONE && last_view.getVisibility() == View.GONE){
						view3.setVisibility(View.GONE);
					}else{
						view3.setVisibility(View.VISIBLE);
					}
					
					// Renders after the visibilities are settled, using storeDetailInfo as it is
					// now; when models is null nothing is rendered.
					setStoreInfo(storeDetailInfo);
				}
				break;
			}
		}

	// 0 显示，1 隐藏
	private void showMsgView(int m , View v) {
		// GONE removes the row from layout, and the divider checks test for exactly that state;
		// other status values leave the view as it is.
		if(m == 0){
			v.setVisibility(View.VISIBLE);
		}else if(m == 1){
			v.setVisibility(View.GONE);
		}
	}
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Exposes the name view; setting another click listener on it replaces the store-chooser
	 * listener.
	 */
	public TextView getmTxtName() {
		return mTxtName;
	}

	/**
	 * Read only when the name is tapped, so it may be set after setViewData.
	 */
	public void setmSituationType(SituationType mSituationType) {
		this.mSituationType = mSituationType;
	}
	
	
}
