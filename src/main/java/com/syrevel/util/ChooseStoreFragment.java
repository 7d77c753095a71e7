/*
 * Shows a pull-to-refresh list from which the user picks a store or, when enabled, a domain from a
 * domain tree. Loading is a chain of handlers. Field settings are fetched first unless
 * FiledSetting.hasRight() is true, then the store list is requested, then the domain tree, and the
 * stores under the root domain are shown last. A radio group switches between two modes: a
 * searchable flat list of every store under the current domain, and a browser of child domains
 * plus stores directly under it, with clickable path tags. A pick goes to a held
 * RetailIssueTrackFragment or, when none is held, to the host activity's callback.
 */
package com.syrevel.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.retail.RetailIssueTrackFragment;
import com.syrevel.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The host activity must implement OnChooseStoreCallBack, because onAttach casts it without a
 * check and a ClassCastException is thrown otherwise.
 */
public class ChooseStoreFragment extends Fragment implements ActivityInterface , XListView.IXListViewListener {
	/**
	 * Cached across onCreateView calls, so the inflated views and loaded data are reused when the
	 * fragment's view is recreated.
	 */
	private View mRootView;
	private XListView mLvi;
	private EditText mEdtTxtSearch;
	private ImageView mImgViewCancel;
	private RadioGroup mRdogroup;
	private RelativeLayout mRelalayoutSearch;
	private RelativeLayout mRelalayoutDomainTag;
	private LinearLayout mLinlayout;
	private RelativeLayout mRelalayoutDomain;
	private ImageView mImgviewPrevious;
	private TextView mTxtDomain;
	private ImageView mImgviewCancelDomain;
	
	private ProgressDialog mProgress;
	private LinearLayout mLinlayoutBootom;

	/**
	 * Latest store list response; getDataList and refreshList read its data, so domain navigation
	 * only works once this is set.
	 */
	private GetStoreListResponseObject mResponseObject;
	private Domain mDomainCurrent;//记录当前目录
	/**
	 * Built by getDomainlist in root-first order with the current domain last; the back button
	 * steps to its second-last entry.
	 */
	private List<Domain> mDomainList;//记录所浏览的目录树列表
	private boolean mIsStoreList = true;//记录是否现在是门店列表
	/**
	 * Holds only StoreDetailInfo items, because search casts every element to that class.
	 */
	private List<Object> mAllData = new ArrayList<Object>();//记录整体列表数据（用作搜索）
	/**
	 * Set in initData to the screen width minus 74dp; for example, if 74dp converts to 222px on a
	 * 1080px-wide screen, 858px are available for tags.
	 */
	private int mIntDomainTagTotal;//存储目录层级标签的总宽度
	/**
	 * Passed back unchanged as the request code of chooseStore.
	 */
	private int mReturnType = 0;
	/**
	 * Flat array of all domains; the hierarchy is only expressed through each domain's parent id.
	 */
	private Domain[] mDomainTree;
	private FragmentTransaction ft;
	/**
	 * When true, domain rows show a select icon that returns that domain instead of navigating
	 * into it.
	 */
	private boolean mIsChooseDomian = false;
	private SituationType mSituationType;
	/**
	 * When set, picks are sent to this fragment instead of the activity callback.
	 */
	private Fragment mFragment;
	private OnChooseStoreCallBack mCallBack;
	
	/**
	 * Display toggles updated by StoreFiledHandler from field settings; each starts true, so the
	 * fields stay visible when no setting for them arrives.
	 */
	private boolean isShowCity = true;
	private boolean isShowAddress = true;
	private boolean isShowBrand = true;

	/**
	 * Defaults to not choosing domains and a return type of 0.
	 */
	public static ChooseStoreFragment newInstance(SituationType pSituationType){
		return  newInstance(pSituationType, false, 0);
	}
	
	public static ChooseStoreFragment newInstance(SituationType pSituationType, int returnTpye){
		return  newInstance(pSituationType, false, returnTpye);
	}
	
	public static ChooseStoreFragment newInstance(SituationType pSituationType, boolean is){
		return  newInstance(pSituationType, is, 0);
	}
	
	/**
	 * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
	 * under the same keys.
	 */
	public static ChooseStoreFragment newInstance(SituationType pSituationType, boolean is, int returnTpye){
		Bundle lBundle = new Bundle();
		lBundle.putSerializable("SituationType", pSituationType);
		lBundle.putBoolean("isChooseDomian", is);
		lBundle.putInt("ReturnType", returnTpye);
		ChooseStoreFragment lChooseStoreFragment = new ChooseStoreFragment();
		lChooseStoreFragment.setArguments(lBundle);
		return lChooseStoreFragment;
	}
	
	/**
	 * A pick is delivered here only when the fragment is a RetailIssueTrackFragment; with a
	 * fragment of another class set, the callback is bypassed as well.
	 */
	public void setTempFragment(Fragment fragment){
		mFragment = fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments set by newInstance; without them getArguments returns null and the
		// reads below fail.
		Bundle lBundle = getArguments();
		mSituationType = (SituationType) lBundle.getSerializable("SituationType");
		mIsChooseDomian = lBundle.getBoolean("isChooseDomian");
		mReturnType = lBundle.getInt("ReturnType");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mRootView==null){
			mRootView = inflater.inflate(R.layout.choose_store, container, false);
			findView();
			// findView must run first, because initData and addAction use the view fields it
			// assigns.
			initData();
			addAction();
		}
		return mRootView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallBack = (OnChooseStoreCallBack) activity;
	}

	@Override
	public void findView() {
		mLvi = (XListView) mRootView.findViewById(R.id.choose_store_lvi);
		mEdtTxtSearch = (EditText) mRootView.findViewById(R.id.search_bar_edttxt_search);
		mImgViewCancel = (ImageView) mRootView.findViewById(R.id.search_bar_imgview_cancel);
		mRdogroup = (RadioGroup) mRootView.findViewById(R.id.choose_store_rdogroup);
		mRelalayoutSearch = (RelativeLayout) mRootView.findViewById(R.id.choose_store_relalayout_search);
		mRelalayoutDomainTag = (RelativeLayout) mRootView.findViewById(R.id.choose_store_relalayout_domain);
		mRelalayoutDomain = (RelativeLayout) mRootView.findViewById(R.id.choose_store_relalayout_domainname);
		mLinlayout = (LinearLayout) mRootView.findViewById(R.id.choose_store_linlayout_domain);
		mImgviewPrevious = (ImageView) mRootView.findViewById(R.id.choose_store_imgview_previous);
		mTxtDomain = (TextView) mRootView.findViewById(R.id.choose_store_txt_domain);
		mImgviewCancelDomain = (ImageView) mRootView.findViewById(R.id.choose_store_imgview_chancel);
		mLinlayoutBootom = (LinearLayout) mRootView.findViewById(R.id.choose_store_linlayout_bottom);
	}

	@Override
	public void initData() {
		// Installs an empty adapter at once so the list has one before data arrives; setdata
		// replaces it after the first successful load.
		mAdapter = new StoreAdapter(mAllData.toArray());
		mLvi.setAdapter(mAdapter);		
		mLvi.setXListViewListener(this);
		
		// When hasRight() is true, the store list is loaded directly; otherwise the field settings
		// are fetched first and StoreFiledHandler starts the store load after parsing them.
		if(FiledSetting.hasRight()){
			mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
			Control.getControl().getStoreService().getStoreListByNet(getActivity(), mHandler ,mSituationType);
		}else{
			FiledSetting.getFieldSetting(new StoreFiledHandler(getActivity()));
		}
		
		// Width budget used by addDomainTag to decide whether the path tags fit side by side.
		mIntDomainTagTotal = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth() - PxAndDip.dipTopx(getActivity(), 74);
	}
	
    /**
     * Receives the field settings; the activity is held weakly so pending messages do not keep a
     * finished activity alive, and messages for a gone or finishing activity are dropped.
     */
    public class StoreFiledHandler extends Handler {  
    	public List<FiledSettingModel> models;
        private final WeakReference<Activity> mStoreInfoActivity;  
        StoreFiledHandler(Activity pActivity) {  
        	mStoreInfoActivity = new WeakReference<Activity>(pActivity);  
        }  
        
        @Override
        public void handleMessage(Message msg) {
        	Activity activity = mStoreInfoActivity.get();  
        	if (activity == null || activity.isFinishing()) {  
        		return;  
        	}  
        	
            // Only what 0 is handled; the JSON list arrives under the "Data" key and Gson turns it
            // into FiledSettingModel objects.
            if (msg.what == 0) {  
                String result = (String) msg.getData().get("Data");  
                Gson gson = new Gson();
                models = gson.fromJson(result,   
                		new TypeToken<List<FiledSettingModel>>() {}.getType());
                
                if(models != null){
                    for(FiledSettingModel model : models){   
                    	// ShowStatus 0 shows the field and 1 hides it; any other value leaves the
                    	// flag as it was.
                    	if("DistrictName".equals(model.getFieldName())){
                    		if(model.getShowStatus()==0){
                    			isShowCity=true;
                    		}
                    		else if(model.getShowStatus()==1){
                    			isShowCity=false;
                    		}
                    	}  
                    	else if("StoreAddress".equals(model.getFieldName())){
                    		if(model.getShowStatus()==0){
                    			isShowAddress=true;
                    		}
                    		else if(model.getShowStatus()==1){
                    			isShowAddress=false;
                    		}
                    	}  
                    	else if("BrandInfoId".equals(model.getFieldName())){
                    		if(model.getShowStatus()==0){
                    			isShowBrand=true;
                    		}
                    		else if(model.getShowStatus()==1){
                    			isShowBrand=false;
                    		}
                    	}  
                    }   
                    
   		        	// The store request starts only when parsing gave a non-null list; otherwise
   		        	// no progress dialog appears and no stores are loaded.
   		        	mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
   		        	Control.getControl().getStoreService().getStoreListByNet(getActivity(), mHandler ,mSituationType);                    
                }
           }  
        } 
    }
	
	@Override
	public void addAction() {
		
		// Every edit reruns search over mAllData, so the filter always matches the box's text.
		mEdtTxtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});
		
		mImgViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text already triggers search through the watcher; the flush then
				// shows the full mAllData.
				mEdtTxtSearch.setText("");
				flushListview(mAllData);
			}
		});
		
		mRdogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					// Store mode rebuilds the list from every store in the current domain's
					// subtree, then reapplies any search text still in the box.
					case R.id.choose_store_rdobtn_storelist:
						mIsStoreList = true;
						mRelalayoutSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop)); 
						mRelalayoutSearch.setVisibility(View.VISIBLE);
						mLinlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom)); 
						mLinlayout.setVisibility(View.GONE);
						if(mDomainCurrent!=null&&mDomainTree!=null&&mResponseObject!=null&&mResponseObject.getData()!=null){
							mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
							mAdapter.setmData(mAllData.toArray());
							search();
							// The domain label bar is hidden at the root and shows the current
							// domain's name anywhere below it.
							if(mDomainCurrent.getParentDomainId()==null || mDomainCurrent.getParentDomainId().equals("")){
								mRelalayoutDomain.setVisibility(View.GONE);
							}else{
								mTxtDomain.setText(mDomainCurrent.getDomainName());
								mRelalayoutDomain.setVisibility(View.VISIBLE);
							}
						}  
						break;
					// Domain mode hides the search bar and shows the path tags instead.
					case R.id.choose_store_rdobtn_domainlist:
						mIsStoreList = false;
						mRelalayoutSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop)); 
						mRelalayoutSearch.setVisibility(View.GONE);
						mLinlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom)); 
						mLinlayout.setVisibility(View.VISIBLE);
						if(mAdapter==null){
							mAdapter = new StoreAdapter(null);
						}
						if(mDomainCurrent!=null&&mDomainTree!=null&&mResponseObject!=null&&mResponseObject.getData()!=null){
							// Lists the current domain's children and its direct stores, and
							// rebuilds the path tags.
							refreshList(false, mDomainCurrent);
						}
						break;
				default:
					break;
				}
			}
		});

		mImgviewPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list runs root first and current last, so for [root, A, B] this moves to A;
				// with only the root present there is nowhere to go back to.
				if(mDomainList!=null&&mDomainList.size()>1){
					refreshList(false, mDomainList.get(mDomainList.size()-2));
				}
			}
		});
		
		mImgviewCancelDomain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets to the root (index 0) in store mode, which shows every store, and hides
				// the domain label.
				if(mDomainList!=null){
					mDomainCurrent = mDomainList.get(0);
					refreshList(true, mDomainCurrent);
					mTxtDomain.setText("");
					mRelalayoutDomain.setVisibility(View.GONE);
				}
			}
		});
		
		mLinlayoutBootom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private StoreAdapter mAdapter;
	
	/**
	 * Joins brand, store name, city and address into one string and keeps the stores whose string
	 * contains the trimmed query, ignoring case; for example "ce" matches a store named "Central".
	 * A query of only spaces trims to empty and shows the full list.
	 */
	private void search(){
		String lStrSearch = mEdtTxtSearch.getText().toString().trim();
		if(lStrSearch==null||lStrSearch.equals("")){
			flushListview(mAllData);
		}else{
			List<Object> lListObject = new ArrayList<Object>();
			String lStrInfromation = null;
			for (Object lBaseEntity : mAllData) {
				StoreDetailInfo lStoreDetailInfo = ((StoreDetailInfo)lBaseEntity);
				lStrInfromation = lStoreDetailInfo.getBrandName()+lStoreDetailInfo.getStoreName()+lStoreDetailInfo.getCity()+lStoreDetailInfo.getStoreAddress();
				
				if(lStrInfromation.toLowerCase().contains(lStrSearch.toLowerCase())){
					lListObject.add(lBaseEntity);
				}
			}
			mAdapter.setmData(lListObject.toArray());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Does nothing until an adapter exists.
	 */
	private void flushListview(List<Object> pListObjectArray){
		if(mAdapter!=null){
			mAdapter.setmData(pListObjectArray.toArray());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Serves a mixed array of Domain and StoreDetailInfo items and picks the row layout by the
	 * class of each item.
	 */
	class StoreAdapter extends BaseAdapter { 
		private Object[] mData;
		private AbImageDownloader mAbImageDownloader = null; 
		
		public StoreAdapter(Object[] pData) {
			mData = pData;
			mAbImageDownloader = new AbImageDownloader(getActivity());
		}
		
		void setmData(Object[] pListObjectArray){
			mData = pListObjectArray;
		}
		
		Object[] getmData(){
			return mData;
		}

		@Override
		public int getCount() {
			// mData must be non-null whenever the list queries the adapter.
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder lHolder = null;
			// An exact class check; any item that is not exactly StoreDetailInfo is rendered as a
			// Domain.
			if(mData[position].getClass().equals(StoreDetailInfo.class)){
				// A recycled row is reused only if its holder is of the same kind: store holders
				// have txtName, domain holders have txtDomainname.
				if(convertView==null||((Holder) convertView.getTag()).txtName==null){
					convertView = getActivity().getLayoutInflater().inflate(R.layout.store_list_lvi_item, null);
					lHolder = new Holder();
					lHolder.imgviewPortrait = (ImageView) convertView.findViewById(R.id.store_list_liv_item_imgview_photo);
					lHolder.imgviewComplete = (ImageView) convertView.findViewById(R.id.store_list_liv_item_imgview_store_complete);
					lHolder.txtName = (TextView) convertView.findViewById(R.id.store_list_liv_item_txt_name);
					lHolder.txtAddress = (TextView) convertView.findViewById(R.id.store_list_liv_item_txt_address);
					lHolder.txtLine = (TextView) convertView.findViewById(R.id.store_list_liv_item_txt_line);
					convertView.setTag(lHolder);
				}else{
					lHolder = (Holder) convertView.getTag();
				}
				
				StoreDetailInfo lStoreDetailInfo = (StoreDetailInfo) mData[position];
				// The placeholder is set first so a recycled row does not keep the previous
				// store's image while the thumbnail loads.
				lHolder.imgviewPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.image_store);
				if(lStoreDetailInfo.getStoreThumb()!=null) {
  		            mAbImageDownloader.display(lHolder.imgviewPortrait, lStoreDetailInfo.getStoreThumb());
				}
				
				// Builds "Brand StoreName", leaving the brand out when it is null or hidden by
				// settings; for example "Acme" and "Central" give "Acme Central".
				String lStrBrandName = "",lStrAddressName = "";
				if(lStoreDetailInfo.getBrandName()!=null && isShowBrand){
					lStrBrandName += lStoreDetailInfo.getBrandName()+ " ";
				}
				if(lStoreDetailInfo.getStoreName()!=null){
					lStrBrandName +=lStoreDetailInfo.getStoreName();
				}
				lHolder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				lHolder.txtName.setText(lStrBrandName);
				
				if(lStoreDetailInfo.getStoreAddress()!=null && isShowAddress){
					lStrAddressName+= lStoreDetailInfo.getStoreAddress();
				}
				lHolder.txtAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				lHolder.txtAddress.setText(lStrAddressName);
				// The separator line shows only under the last row.
				if(position==mData.length-1){
					lHolder.txtLine.setVisibility(View.VISIBLE);
				}else{
					lHolder.txtLine.setVisibility(View.GONE);
				}
			}else{
				if(convertView==null||((Holder) convertView.getTag()).txtDomainname==null){
					convertView = getActivity().getLayoutInflater().inflate(R.layout.domain_list_item, null);
					lHolder = new Holder();
					lHolder.txtDomainname = (TextView) convertView.findViewById(R.id.domain_list_item_txt_name);
					lHolder.txtLine = (TextView) convertView.findViewById(R.id.domain_list_item_txt_line);
					lHolder.imgviewSelect = (ImageView) convertView.findViewById(R.id.domain_list_item_imgview_select);
					convertView.setTag(lHolder);
				}else{
					lHolder = (Holder) convertView.getTag();
				}
				lHolder.txtDomainname.setText(((Domain) mData[position]).getDomainName());
				if(position==mData.length-1){
					lHolder.txtLine.setVisibility(View.VISIBLE);
				}else{
					lHolder.txtLine.setVisibility(View.GONE);
				}
				
				final Domain domain = (Domain) mData[position];
				// The listener is attached on every bind, so it captures the domain of the row
				// currently shown.
				if(mIsChooseDomian){
					lHolder.imgviewSelect.setVisibility(View.VISIBLE);
					lHolder.imgviewSelect.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mFragment!=null){
								if(mFragment.getClass().equals(RetailIssueTrackFragment.class)){
									((RetailIssueTrackFragment)mFragment).setmObjSelectDomain(domain);
									((RetailIssueTrackFragment)mFragment).getActivity().onBackPressed();
								}
							}else{
								mCallBack.chooseDomain(domain);
							}
						}
					});
				}
			}
			
			return convertView;
		}
		
		class Holder {
			public ImageView imgviewPortrait;
			public TextView txtName;
			public TextView txtAddress;
			private TextView txtDomainname;
			private TextView txtLine;
			private ImageView imgviewSelect;
			public ImageView imgviewComplete;
		}
	}
	
	/**
	 * First-load store result: on success (what 1) it stores the response and chains the domain
	 * list request; what 2 and 3 show a toast from different bundle keys.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			
			Bundle lBundle = msg.getData();
			switch (msg.what) {
			case 1 :
				mResponseObject = (GetStoreListResponseObject)msg.getData().get("responseObject");
				Control.getControl().getStoreService().getDomainListByNet(getActivity(), mHandlerDomainList);
				break;
			case 2:
				Tool.showToast(lBundle.getString("response",""));
				break;
			case 3:
				Tool.showToast(lBundle.getString("errorDesc",""));
				break;
			}
		}};
		
	/**
	 * First-load domain tree: picks the root as current domain and, if stores have arrived, shows
	 * every store under it through a new adapter.
	 */
	private Handler mHandlerDomainList = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				BaseHelper.closeProgress(mProgress);
			
				Bundle lBundle = msg.getData();
				switch (msg.what) {
				case 1 :
					GetDomainListResponseObject lResponseObject = (GetDomainListResponseObject)msg.getData().get("responseObject");
					mDomainTree = lResponseObject.getData();
					if(mDomainTree!=null&&mDomainTree.length>0){
						mDomainCurrent = getRootDomain(mDomainTree);
						
						if(mResponseObject!=null){
							mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
							setdata(mAllData.toArray());
						}
					}
					
					break;
				case 2:
					Tool.showToast(lBundle.getString("response",""));
					break;
					
				case 3:
					Tool.showToast(lBundle.getString("errorDesc",""));
					break;
				}
			}
	};
	
	/**
	 * Refresh path: the same chain as the first load, but through getStoreList and getDomainList;
	 * on success stopRefresh is left to the domain handler.
	 */
	private Handler mHandlerRefresh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle lBundle = msg.getData();
			
			switch (msg.what) {
			case 1 :
				mResponseObject = (GetStoreListResponseObject)msg.getData().get("responseObject");
				Control.getControl().getStoreService().getDomainList(getActivity(), mHandlerDomainListRefresh);
				break;
			case 2:
				stopRefresh();
				Tool.showToast(lBundle.getString("response",""));
				break;
			
			case 3:
				stopRefresh();
				Tool.showToast(lBundle.getString("errorDesc",""));
				break;
			}
		}};
		
	/**
	 * Ends the pull indicator for every outcome, and keeps the mode and current domain that were
	 * active before the refresh.
	 */
	private Handler mHandlerDomainListRefresh = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				stopRefresh();
				Bundle lBundle = msg.getData();
				
				switch (msg.what) {
				case 1 :
					if(mRelalayoutDomainTag!=null){
						GetDomainListResponseObject lResponseObject = (GetDomainListResponseObject)msg.getData().get("responseObject");
						mDomainTree = lResponseObject.getData();
						if(mDomainTree!=null&&mDomainTree.length>0){
							// With no current domain yet, the root is chosen and setdata installs
							// an adapter and click listener that refreshList then fills.
							if(mDomainCurrent==null){
								mDomainCurrent = getRootDomain(mDomainTree);
								setdata(new Object[0]);
							}
							refreshList(mIsStoreList, mDomainCurrent);
						}
					}
					break;
				case 2:
					Tool.showToast(lBundle.getString("response",""));
					break;
					
				case 3:
					Tool.showToast(lBundle.getString("errorDesc",""));
					break;
				}
			}
	};
	
	/**
	 * The item click listener is installed only here, so rows do not react to taps until a load
	 * has finished.
	 */
	private void setdata(Object[] pListObjectArray){
		mAdapter = new StoreAdapter(pListObjectArray);
		mLvi.setAdapter(mAdapter);
		mLvi.setXListViewListener(this);
		
		mLvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 and the last position are skipped and the item index is position-1,
				// so with one header and one footer around three items, positions 1 to 3 map to
				// items 0 to 2.
				if(position>0&&position<parent.getCount()-1){
					if(mAdapter.getItem(position-1).getClass().equals(StoreDetailInfo.class)){			
						//store picked
						if(mFragment!=null){
							if(mFragment.getClass().equals(RetailIssueTrackFragment.class)){
								((RetailIssueTrackFragment)mFragment).setmObjSelectDomain(mAdapter.getItem(position-1));	
								mFragment.getActivity().onBackPressed();
							}
						}else{
							mCallBack.chooseStore((StoreDetailInfo)mAdapter.getItem(position-1), mReturnType);
						}
					}else{
						//go to domain
						refreshList(false, (Domain)mAdapter.getItem(position-1));
					}
				}
			}
		});
	}
	
	/**
	 * Store mode keeps the stores whose domain number starts with the given domain's number, so
	 * the whole subtree is included. Domain mode first lists child domains that have at least one
	 * store in their subtree, then the stores whose parent domain id matches. The recursion reads
	 * mResponseObject and mDomainTree, not the parameters. pDomain and its domain number must be
	 * non-null, since startsWith throws on null.
	 */
	private List<Object> getDataList(boolean pIsStoreList,StoreDetailInfo[] pStoreDetailInfoArray, Domain[] pDomainArray,Domain pDomain){
		List<Object> lListObject = new LinkedList<Object>();
		if(pIsStoreList){
			for (int i = 0; i < pStoreDetailInfoArray.length; i++) {
				StoreDetailInfo lStoreDetailInfo = pStoreDetailInfoArray[i]; 
				if(lStoreDetailInfo.getDomainNo()!=null&&lStoreDetailInfo.getDomainNo().startsWith(pDomain.getDomainNo())){
					lListObject.add(lStoreDetailInfo);
				}
			}
		}else{
			for (Domain lDomain : pDomainArray) {
				if(lDomain.getParentDomainId()!=null&&lDomain.getParentDomainId().equals(pDomain.getDomainId())){
					if(getDataList(true, mResponseObject.getData(), mDomainTree, lDomain).size()>0){
						lListObject.add(lDomain);
					}
				}
			}
			
			for (int i = 0; i < pStoreDetailInfoArray.length; i++) {
				StoreDetailInfo lStoreDetailInfo = pStoreDetailInfoArray[i]; 
				if(lStoreDetailInfo.getParentDomainId()!=null&&lStoreDetailInfo.getParentDomainId().equals(pDomain.getDomainId())){
					lListObject.add(lStoreDetailInfo);
				}
			}
		}
		return lListObject;
	}
	
	/**
	 * Returns the first domain whose parent id is null or empty, or null when there is none.
	 */
	private Domain getRootDomain(Domain[] pDomains){
		for (Domain lDomain : pDomains) {
			if(lDomain.getParentDomainId()==null||lDomain.getParentDomainId().equals("")){
				return lDomain;
			}
		}
		return null;
	}
	
	/**
	 * Store mode makes the result the new search base and lets search notify the adapter; domain
	 * mode notifies directly and leaves mAllData unchanged.
	 */
	private void refreshList(boolean pIsShowStoreList,Domain pDomain){
		mDomainCurrent = pDomain;
		
		mDomainList = getDomainlist(mDomainCurrent, mDomainTree);
		addDomainTag(mDomainList);
		
		List<Object> lListObject = getDataList(pIsShowStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
		mAdapter.setmData(lListObject.toArray());
		if(pIsShowStoreList){
			mAllData = lListObject;
			search();
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds the path by prepending parents until a parent id is null or matches no domain's id;
	 * if C's parent is B and B's parent is A with no parent, the result is [A, B, C].
	 */
	private List<Domain> getDomainlist(Domain pDomain, Domain[] pDomains){
		LinkedList<Domain> lListDomain = new LinkedList<Domain>();
		lListDomain.addFirst(pDomain);
		// walk up the parents until no parent is found
		for (boolean lIsParentDomainRoot = false; !lIsParentDomainRoot;) {
			// Reaches the top when the first entry has no parent id.
			lIsParentDomainRoot = !(lListDomain.get(0).getParentDomainId()!=null);
			if(!lIsParentDomainRoot){
				// Treated as the top until a domain with the matching id is found below.
				lIsParentDomainRoot = true;
				for (Domain lDomain1 : pDomains) {
					if(lListDomain.get(0).getParentDomainId().equals(lDomain1.getDomainId())){
						lListDomain.addFirst(lDomain1);
						lIsParentDomainRoot = false;
						break;
					}
				}
			}
		}
		return lListDomain;
	}

	/**
	 * Creates one tag per domain, sized to its measured text width plus 15dp; tapping a tag opens
	 * that domain in domain mode. No tag is made while the fragment is detached.
	 */
	private List<View> makeView(List<Domain> pListDomain) {
		List<View> lListView = new LinkedList<View>();
		for (final Domain lDomain : pListDomain) {
			final RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			if(getActivity()!=null){
				View v = getActivity().getLayoutInflater().inflate(R.layout.domain_tag, null);
				TextView txtName = (TextView) v.findViewById(R.id.domain_tag_txt_name);
				txtName.setText(lDomain.getDomainName());
				lParams.width = WidgetController.getWidth(txtName) + com.zenvovio.util.PxAndDip.dipTopx(getActivity(), 15);
				v.setLayoutParams(lParams);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refreshList(false, lDomain);
					}
				});
				lListView.add(v);
			}
		}
		return lListView;
	}

	/**
	 * When the tags fit, they are placed left to right with cumulative left margins. Otherwise the
	 * first tag is pinned left, the last pinned right, and the middle ones stacked from the right
	 * at equal steps so they overlap. With 858px available, a first tag of 200, a last of 150 and
	 * five tags, the step is (858-150-200)/3 = 169, giving right margins 0, 150, 319 and 488.
	 */
	private void addDomainTag(List<Domain> pListDomain){
		List<View> lListView = makeView(pListDomain);
		int lIntTotalwidth = 0;
		for (View lView : lListView) {
			lIntTotalwidth += lView.getLayoutParams().width;
		}
		
		if(lIntTotalwidth<mIntDomainTagTotal){
			int lIntMargin = 0;
			mRelalayoutDomainTag.removeAllViews();
			for (View lView : lListView) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lView.getLayoutParams();
				layoutParams.setMargins(lIntMargin, 0, 0, 0);
				lView.setLayoutParams(layoutParams);
				mRelalayoutDomainTag.addView(lView);
				lIntMargin += lView.getLayoutParams().width;
			}
		}else{
			mRelalayoutDomainTag.removeAllViews();
			// Math.max keeps the divisor at least 1 when there are only one or two tags.
			int lIntWidthPart = (mIntDomainTagTotal - lListView.get(lListView.size()-1).getLayoutParams().width - lListView.get(0).getLayoutParams().width)/Math.max(1, lListView.size() - 2);
			int lIntMargin = 0;
			for (int i = lListView.size() - 1; i >= 0; i--) {
				View lView = lListView.get(i);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lView.getLayoutParams();
				
								
				if(i==0){
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.setMargins(0, 0, lIntMargin, 0);
				}
				
				lView.setLayoutParams(layoutParams);
				mRelalayoutDomainTag.addView(lView);
				
				if(i==lListView.size()-1){
					lIntMargin += lView.getLayoutParams().width;
				}else{
					lIntMargin += lIntWidthPart;
				}
			}
		}
	}
	
	/**
	 * Posts to the calling thread's looper with no delay, so the request starts after the current
	 * callback returns.
	 */
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
					Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerRefresh, mSituationType);
			}}, 0);
	}

	@Override
	public void onLoadMore() {}
	
	/**
	 * Ends the pull animation and sets the refresh time label to an empty string.
	 */
	private void stopRefresh(){
		mLvi.stopRefresh();
		mLvi.setRefreshTime("");
	}
	
	/**
	 * pRequestCode receives mReturnType; chooseDomain is used only in domain-choosing mode.
	 */
	public interface OnChooseStoreCallBack{
		public void chooseStore(StoreDetailInfo pStoreDetailInfo,int pRequestCode);
		public void chooseDomain(Domain pDomain);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Moves focus to the root view and hides the soft keyboard so it does not stay open after
		// the fragment leaves the screen.
		mRootView.requestFocus();
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
		imm.hideSoftInputFromWindow(mRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mRootView.requestFocus();
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
		imm.hideSoftInputFromWindow(mRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
