/*
 * Shows a store directory either as a flat, searchable store list or as a drill-down through a
 * domain tree. Loading takes two steps: a store-list request answers a handler, which then
 * requests the domain list, and only when that answer arrives is the root domain picked and the
 * adapter filled. The click, search and tab handlers all read the same shared state (the stored
 * store response, the domain tree, the current domain, mAllData and the admin-filter flag), so
 * they only change the list once both responses have been stored. Pull-to-refresh, and onResume
 * while mIsRefresh is set, delete the stored responses and repeat the same two steps through the
 * refresh handlers, keeping the current domain.
 */
package com.syrevel.retailplus.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment that owns the list view and acts as its pull-to-refresh listener; its list adapter
 * holds a mix of StoreDetailInfo and Domain rows.
 */
public class StoreListFragment extends Fragment implements XListView.IXListViewListener{
	private View rootView;

	private RelativeLayout mRelaLayoutAdm;
	private ImageView mImgViewAdm;
	private TextView mTxtAdm;
	private Boolean mIsFocusComplete = false;
	/**
	 * Starts false because it copies mIsFocusComplete; while true, getDataList and filer keep only
	 * stores whose getIsOwn() is 1.
	 */
	private Boolean mIsFocusAdm = mIsFocusComplete;
	
	private EditText mEdtTxtSearch;
	private ImageView mImgViewCancel;
	
	private XListView mLiv;
	private StoreAdapter mAdapter;
	private GetStoreListResponseObject mResponseObject;
	private Domain[] mDomainTree;

	private RadioGroup mRdogroup;
	private RelativeLayout mRelalayoutSearch;
	private LinearLayout mLinlayout;
	private RelativeLayout mRelalayoutDomainTag;
	private ImageView mImgviewPrevious;
	private TextView mTxtDomain;
	private RelativeLayout mRelalayoutDomain;
	private ImageView mImgviewCancelDomain;

	/**
	 * mAllData holds the store rows of the current domain before the keyword filter, mShowData is
	 * what filer last pushed to the adapter, and mAdmData is the subset of stores with getIsOwn()
	 * == 1.
	 */
	private List<Object> mAllData = new ArrayList<Object>();	
	private List<Object> mShowData;
	private List<Object> mAdmData = new ArrayList<Object>();
	/**
	 * Pixel width available for the breadcrumb tags; addDomainTag switches to the overlapping
	 * layout when the tags need this much or more.
	 */
	private int mIntDomainTagTotal;
	/**
	 * Path from the topmost reachable ancestor (index 0) down to mDomainCurrent (last index),
	 * rebuilt by refreshList.
	 */
	private List<Domain> mDomainList;
	private Domain mDomainCurrent;
	/**
	 * True while the store-list tab is selected and false on the domain tab; it picks which mode
	 * refreshList and the admin toggle use.
	 */
	private boolean mIsStoreList = true;

	private ProgressDialog mProgress;
	/**
	 * First-load handler: what 1 is success, 2 and 3 carry an error text for a toast. The progress
	 * dialog and the refresh header are closed before the switch, so every outcome ends them.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			stopRefresh();
			Bundle bundle;
			bundle = msg.getData();
			switch (msg.what) {
				case 1:
					mResponseObject = (GetStoreListResponseObject) msg.getData().get("responseObject");
					// On success the store response is only stored; the list is built later in
					// mHandlerDomainList, once the domain tree is also known.
					Control.getControl().getStoreService().getDomainList(getActivity(), mHandlerDomainList);					
					break;
				case 2:
					Tool.showToast (bundle.getString("response", ""));
					break;
				case 3:
					Tool.showToast (bundle.getString("errorDesc", ""));
					break;
			}			
		}
	};
	/**
	 * Same protocol as mHandler for the refresh path, but on success the refresh header stays open
	 * until mHandlerDomainListRefresh finishes the second request.
	 */
	private Handler mHandlerRefresh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			bundle = msg.getData();
			switch (msg.what) {
				case 1:
					mResponseObject = (GetStoreListResponseObject) msg.getData().get("responseObject");
					Control.getControl().getStoreService().getDomainList(getActivity(), mHandlerDomainListRefresh);					
					break;
				case 2:
					stopRefresh();
					Tool.showToast (bundle.getString("response", ""));
					break;
				case 3:
					stopRefresh();
					Tool.showToast (bundle.getString("errorDesc", ""));
					break;
			}			
		}
	};
	/**
	 * Completes the first load: it takes the first root domain and builds the store list for its
	 * whole subtree. If the tree is empty or the store response is missing, the list is left as it
	 * was.
	 */
	private Handler mHandlerDomainList = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle;
			bundle = msg.getData();
			switch (msg.what) {
				case 1:
					GetDomainListResponseObject response = (GetDomainListResponseObject) msg.getData().get("responseObject");
					mDomainTree = response.getData();
					if(mDomainTree != null && mDomainTree.length > 0){
						mDomainCurrent = getRootDomain(mDomainTree);
						if(mResponseObject != null){
							mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
							// setdata rebuilds the adapter and, through initAndSetFilerData,
							// refills mAllData and mAdmData. filer must run after it so that the
							// admin filter is applied to the fresh lists.
							setdata(mAllData.toArray());
							filer();
						}
					}
					break;
				case 2:
					Tool.showToast (bundle.getString("response", ""));
					break;
				case 3:
					Tool.showToast (bundle.getString("errorDesc", ""));
					break;
			}			
		}
	};
	/**
	 * Completes a refresh. mIsRefresh is cleared for every message, so onResume will not reload
	 * again, and an existing mDomainCurrent is kept so the user stays in the same branch and tab.
	 */
	private Handler mHandlerDomainListRefresh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
			mIsRefresh = false;
			Bundle bundle;
			bundle = msg.getData();
			switch (msg.what) {
				case 1:
					GetDomainListResponseObject response = (GetDomainListResponseObject) msg.getData().get("responseObject");
					mDomainTree = response.getData();
					if(mDomainTree != null && mDomainTree.length > 0){
						if(mDomainCurrent == null){
							mDomainCurrent = getRootDomain(mDomainTree);
						}
						refreshList(mIsStoreList, mDomainCurrent);
					}
					break;
				case 2:
					Tool.showToast (bundle.getString("response", ""));
					break;
				case 3:
					Tool.showToast (bundle.getString("errorDesc", ""));
					break;
			}			
		}
	};
    /**
     * Static, so every instance of this fragment shares it; onResume reads it and
     * mHandlerDomainListRefresh clears it.
     */
    public static boolean mIsRefresh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so the lookups, listeners and first
		// network load run once per fragment instance.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.store_list,container, false);
			mRelaLayoutAdm = (RelativeLayout) rootView.findViewById(R.id.store_list_relalayout_adm);
			mImgViewAdm = (ImageView) rootView.findViewById(R.id.store_list_imgview_adm);
			mTxtAdm = (TextView) rootView.findViewById(R.id.store_list_txt_adm);
			mEdtTxtSearch = (EditText) rootView.findViewById(R.id.search_bar_edttxt_search);
			mImgViewCancel = (ImageView) rootView.findViewById(R.id.search_bar_imgview_cancel);
			mLiv = (XListView) rootView.findViewById(R.id.store_list_liv);
			mRdogroup = (RadioGroup) rootView.findViewById(R.id.store_list_rdogroup);
			mRelalayoutSearch = (RelativeLayout) rootView.findViewById(R.id.store_list_relalayout_search);
			mLinlayout = (LinearLayout) rootView.findViewById(R.id.store_list_linlayout_domain);
			mRelalayoutDomainTag = (RelativeLayout) rootView.findViewById(R.id.store_list_relalayout_domain);
			mImgviewPrevious = (ImageView) rootView.findViewById(R.id.store_list_imgview_previous);
			mTxtDomain = (TextView) rootView.findViewById(R.id.store_list_txt_domain);
			mRelalayoutDomain = (RelativeLayout) rootView.findViewById(R.id.store_list_relalayout_domainname);
			mImgviewCancelDomain = (ImageView) rootView.findViewById(R.id.store_list_imgview_chancel);
			initdata();
			addAction();
		}
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        if(mIsRefresh){
            if(mAdapter!=null){
                // A zero-length array makes getCount return 0, so old rows are not shown while the
                // reload runs.
                mAdapter.mData = new StoreDetailInfo[0];
                mAdapter.notifyDataSetChanged();
            }
            // Deletes the stored records for both request URLs under the current user id before
            // asking for the store list again.
            DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL+"GetDomainList");
            DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL+"GetStoreList");
            Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerRefresh, SituationType.Situation_NotAssign);
        }
    }

    public void initdata(){
		// The adapter starts empty because mAllData is still empty; mHandlerDomainList later swaps
		// in a filled adapter through setdata.
		mAdapter = new StoreAdapter(mAllData.toArray());
		mLiv.setAdapter(mAdapter);
		mLiv.setXListViewListener(this);
		TextView textView = new TextView(getActivity());
		textView.setHeight(PxAndDip.dipTopx(getActivity(), 56));
		// A blank footer 56dp high sits below the last row; setdata's click bounds keep taps on it
		// from reaching the adapter.
		mLiv.addFooterView(textView);
		// The dialog opened here is closed by mHandler or mHandlerDomainList.
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
		Control.getControl().getStoreService().getStoreList(getActivity(), mHandler, SituationType.Situation_NotAssign);	
		// For example, a 1080px-wide screen at density 3 gives 1080 - 222 = 858px for the tags.
		mIntDomainTagTotal = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth() - PxAndDip.dipTopx(getActivity(), 74);		
	}

	public void addAction(){
		mRelaLayoutAdm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Flips the admin filter, updates the icon and label opacity, then rebuilds the
				// rows of the current domain in whichever tab is showing.
				if(mIsFocusAdm){
					mImgViewAdm.setImageResource(R.drawable.admfilter_unfocus);
					mTxtAdm.setAlpha(0.3f);
					mIsFocusAdm = false;
				}else{
					mImgViewAdm.setImageResource(R.drawable.admfilter_focus);
					mTxtAdm.setAlpha(1.0f);
					mIsFocusAdm = true;
				}
				
				// Before the domain tree has arrived mDomainCurrent is null, so the toggle only
				// changes the icon.
				if(mDomainCurrent != null){
					if(mIsStoreList){
						mAllData = getDataList(mIsStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
						mAdapter.setmData(mAllData.toArray());
						search();
					}else{
						refreshList(mIsStoreList, mDomainCurrent);
					}
				}
			}
		});
		
		mEdtTxtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs the keyword filter again after every edit.
				search();
			}
		});
		
		mImgViewCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text also fires afterTextChanged, so the full store list of the
				// current domain comes back.
				mEdtTxtSearch.setText("");				
				flushListview(mAllData);
			}
		});
		
		mRdogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The store tab shows the search bar and the domain tab shows the breadcrumb bar;
				// each tab rebuilds its rows only once both responses and a current domain exist.
				switch(checkedId){
				case R.id.store_list_rdobtn_storelist:
					mIsStoreList = true;
					mRelalayoutSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
					mRelalayoutSearch.setVisibility(View.VISIBLE);					
					mLinlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
					mLinlayout.setVisibility(View.GONE);
					if(mDomainCurrent != null && mDomainTree != null && mResponseObject != null && mResponseObject.getData() != null){
						mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
						mAdapter.setmData(mAllData.toArray());						
						search();
						// The removable domain chip appears only when the current domain has a
						// parent id, so it stays hidden at the root.
						if(mDomainCurrent.getParentDomainId() != null && !mDomainCurrent.getParentDomainId().equals("")     ){
							mTxtDomain.setText(mDomainCurrent.getDomainName());
							mRelalayoutDomain.setVisibility(View.VISIBLE);
						}else{
							mRelalayoutDomain.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.store_list_rdobtn_domainlist:
					mIsStoreList = false;
					mRelalayoutSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
					mRelalayoutSearch.setVisibility(View.GONE);
					mLinlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
					mLinlayout.setVisibility(View.VISIBLE);
					if(mAdapter == null){
						mAdapter = new StoreAdapter(null);
					}
					if(mDomainCurrent != null && mDomainTree != null && mResponseObject != null && mResponseObject.getData() != null){
						refreshList(false, mDomainCurrent);
					}
					break;
				}
			}
		});
		
		mImgviewPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Moves up one level to the second-to-last entry of the path; when the path holds
				// only one domain nothing happens.
				if(mDomainList !=null && mDomainList.size() > 1){
					refreshList(false, mDomainList.get(mDomainList.size()-2));
				}
			}			
		});
		
		mImgviewCancelDomain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Jumps back to the first domain of the path and shows the stores of its whole
				// subtree in store mode, then hides the chip.
				if(mDomainList !=null){
					mDomainCurrent = mDomainList.get(0);
					refreshList(true, mDomainCurrent);
					mTxtDomain.setText("");
					mRelalayoutDomain.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Keeps the stores whose brand, store name, city and address, joined with no separator,
	 * contain the trimmed keyword, ignoring case. Because the fields are joined, a match can span
	 * two fields: brand "XA" with store "Bakery" gives "XABakery…", which matches "ab". The admin
	 * count then reflects only the rows shown.
	 */
	private void search(){
		String keywords = mEdtTxtSearch.getText().toString().trim();
		if(keywords == null || keywords.equals("")){
			flushListview(mAllData);			
		}else{
			List<Object> searchlist = new ArrayList<Object>();
			String keywordstolowercase = keywords.toLowerCase();
			for(Object object:mAllData){
				// The cast relies on mAllData holding only stores; it is filled only by store-mode
				// getDataList or initAndSetFilerData.
				StoreDetailInfo store = (StoreDetailInfo) object;
				String searchstring = store.getBrandName() + store.getStoreName() + store.getCity() + store.getStoreAddress();	
				if(searchstring.toLowerCase().contains(keywordstolowercase)){								
					searchlist.add(object);
				}
			}
			mAdapter.setmData(searchlist.toArray());
			mAdapter.notifyDataSetChanged();
		}
		if(mAdapter.getmData()!=null){
			setAdminNumber((Object[]) mAdapter.getmData());
		}
		
	}

	/**
	 * Replaces the adapter with a new one over data and wires the list again; with fewer than six
	 * rows, pull dragging is switched off.
	 */
	public void setdata(Object[] data) {		
		mAdapter = new StoreAdapter(data);
		if(mAdapter.getCount()<6){
			mLiv.setmIsDrag(false);
		}
		mLiv.setAdapter(mAdapter);
		mLiv.setXListViewListener(this);
		mLiv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// position 0 is the list header
				if(position>0 && position<=mAdapter.getCount()){
					// Row positions count the header, so item n of the adapter is at position n+1.
					if(mAdapter.getItem(position-1).getClass().equals(StoreDetailInfo.class)){
						Intent intent = new Intent(getActivity(),StoreCardActivity.class);
						intent.putExtra("storeDetailInfo", (StoreDetailInfo) mAdapter.getItem(position-1));
						startActivity(intent);
					}else{
						refreshList(false, (Domain) mAdapter.getItem(position-1));
					}					
				}
			}
		});
		
		initAndSetFilerData(data);
	}
	
	/**
	 * Rebuilds mAllData, mShowData and mAdmData from the store items of data, skipping Domain
	 * rows, and shows how many of those stores have getIsOwn() == 1.
	 */
	private void initAndSetFilerData(Object[] data) {
		int adminNumber = 0;
		mAllData = new ArrayList<Object>();
		mShowData = new ArrayList<Object>();
		mAdmData = new ArrayList<Object>();
		for(Object object :data){
			if(object.getClass().equals(StoreDetailInfo.class)){
				mAllData.add(object);
				mShowData.add(object);
				if (((StoreDetailInfo) object).getIsOwn()==1){
					adminNumber++;
					mAdmData.add(object);
				}
			}
		}
		mTxtAdm.setText("" + adminNumber);
	}
	
	/**
	 * Counts the stores with getIsOwn() == 1 in data, ignoring Domain rows, and writes the count
	 * to the admin label.
	 */
	private void setAdminNumber(Object[] data){
		int adminNumber = 0;
		for(Object object :data){
			if(object.getClass().equals(StoreDetailInfo.class)){				
				if (((StoreDetailInfo) object).getIsOwn()==1){
					adminNumber++;					
				}
			}
		}
		mTxtAdm.setText("" + adminNumber);
	}
	
	/**
	 * With the admin filter on, the rows are a copy of mAdmData; otherwise mShowData becomes the
	 * same list object as mAllData, not a copy.
	 */
	private void filer() {
		mShowData = new ArrayList<Object>();
		if (mIsFocusAdm) {
			mShowData.addAll(mAdmData);
		} else {
			mShowData = mAllData;
		}
		flushListview(mShowData);
	}

	private void flushListview(List<Object> data){
		if(mAdapter !=null){
			// The array is typed StoreDetailInfo, so the list passed in must hold stores only; a
			// Domain in it would cause an ArrayStoreException.
			mAdapter.setmData(data.toArray(new StoreDetailInfo[data.size()]));
			mAdapter.notifyDataSetChanged();
		}
	}
 
	@Override
	public void onRefresh() {
        // Posting with zero delay runs the reload after the current callback on this thread has
        // returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {                
                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL+"GetDomainList");
                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL+"GetStoreList");
                Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerRefresh, SituationType.Situation_NotAssign);
            }
        },0);
	}

	@Override
	public void onLoadMore() {
	}
	
	private void stopRefresh() {
        mLiv.stopRefresh();
        mLiv.setRefreshTime("");
    }
	
	/**
	 * Builds one breadcrumb tag per domain, each as wide as its measured text plus 15dp; tapping a
	 * tag opens that domain in domain mode.
	 */
	private List<View> makeView(List<Domain> list){
		List<View> viewList = new LinkedList<View>();
		for(final Domain domain : list){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);			
			View view = getActivity().getLayoutInflater().inflate(R.layout.domain_tag, null);
			TextView txtDomainName = (TextView) view.findViewById(R.id.domain_tag_txt_name);
			txtDomainName.setText(domain.getDomainName());
			params.width = WidgetController.getWidth(txtDomainName) + com.zenvovio.util.PxAndDip.dipTopx(getActivity(), 15);
			view.setLayoutParams(params);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					refreshList(false, domain);
				}
			});
			viewList.add(view);
		}
		return viewList;
	}
	
	/**
	 * If the tags fit, they are placed left to right with growing left margins, so widths 100, 150
	 * and 120 give margins 0, 100 and 250.
	 */
	private void addDomainTag(List<Domain> list){
		List<View> viewList = makeView(list);
		int total = 0;
		for(View view:viewList){
			total =  total + view.getLayoutParams().width;
		}
		if(total < mIntDomainTagTotal){
			int x = 0;
			mRelalayoutDomainTag.removeAllViews();
			for(View view: viewList){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				params.setMargins(x, 0, 0, 0);
				view.setLayoutParams(params);
				mRelalayoutDomainTag.addView(view);
				x = x + view.getLayoutParams().width;
			}
		}else{
			// Not enough room: pin first tag left, last tag right, overlap the middle ones
			mRelalayoutDomainTag.removeAllViews();
			// With a 858px budget, a first tag of 200, a last tag of 180 and five tags, dx =
			// (858-200-180)/3 = 159. The right margins are 0 for the last tag, then 180, 339 and
			// 498, and the first tag is pinned left. With two tags or fewer dx is 0.
			int dx = viewList.size() > 2 ? (mIntDomainTagTotal - viewList.get(viewList.size()-1).getLayoutParams().width - viewList.get(0).getLayoutParams().width) / (viewList.size() -2) : 0;
			int x = 0;
			// Tags are added from last to first, so the earlier tags are drawn over the later ones
			// where they overlap.
			for(int i = viewList.size() - 1; i >= 0; i--){
				View view = viewList.get(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				if(i == 0){
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.setMargins(0, 0, x, 0);
				}
				view.setLayoutParams(params);
				mRelalayoutDomainTag.addView(view);
				if(i == viewList.size() - 1){
					x = x + view.getLayoutParams().width;
				}else{
					x = x + dx;
				}
			}
		}		
	}
	
	/**
	 * Returns the first domain whose parent id is null or empty, or null if there is none.
	 */
	private Domain getRootDomain(Domain[] list){
		Domain domain = null;
		boolean hasRootDomain = false;
		for(Domain item : list){
			if(item.getParentDomainId() == null || item.getParentDomainId().equals("")){
				hasRootDomain = true;
				domain = item;
				break;
			}
		}
		if(hasRootDomain){
			return domain;
		}else{
			return null;
		}		
	}
	
	/**
	 * Walks up the tree by parent id and prepends each parent found, so for C under B under A it
	 * returns [A, B, C]. The walk stops at a null parent id or when no domain in the tree has that
	 * id.
	 */
	private List<Domain> getDomainlist(Domain domain, Domain[] domainList){
		LinkedList<Domain> list = new LinkedList<Domain>();
		list.addFirst(domain);
		boolean hasRootDomain = false;
		while(!hasRootDomain){
			if(list.get(0).getParentDomainId() == null){
				hasRootDomain = true;
			}else{
				boolean found = false;
				for(Domain item: domainList){
					if(list.get(0).getParentDomainId().equals(item.getDomainId())){
						list.addFirst(item);
						found = true;
						break;
					}
				}
				if(!found){
					hasRootDomain = true;
				}
			}
		}
		return list;
	}
	
	/**
	 * Store mode matches domain numbers by prefix, so a domain numbered "01" takes stores numbered
	 * "0102…" from its whole subtree. Domain mode lists the direct child domains first, then the
	 * stores directly under the domain. Both modes apply the admin filter when it is on.
	 */
	private List<Object> getDataList(boolean isStore ,StoreDetailInfo[] storeList, Domain[] mDomainTree, Domain domain){
		List<Object> list = new LinkedList<Object>();
		if(isStore){
			for(StoreDetailInfo store:storeList){
				if(store.getDomainNo()!=null && store.getDomainNo().startsWith(domain.getDomainNo())){
					if(mIsFocusAdm){
						if(store.getIsOwn()==1){
							list.add(store);
						}
					}else{
						list.add(store);
					}	
				}				
			}
		}else{
			for(Domain item: mDomainTree){
				if(item.getParentDomainId()!= null && item.getParentDomainId().equals(domain.getDomainId())){
					// A child domain is listed only if its subtree holds at least one store after
					// the admin filter, so empty branches are hidden.
					if(getDataList(true, mResponseObject.getData(), mDomainTree, item).size()>0){
						list.add(item);
					}
				}
			}
			for(StoreDetailInfo store:storeList){
				if(store.getParentDomainId()!= null && store.getParentDomainId().equals(domain.getDomainId())){
					if(mIsFocusAdm){
						if(store.getIsOwn()==1){
							list.add(store);
						}
					}else{
						list.add(store);
					}
				}
			}
		}
		return list;
		
	}
	
	/**
	 * Makes domain the current one, rebuilds the path and breadcrumb tags, then fills the adapter.
	 * Store mode also replaces mAllData and applies the keyword filter. Domain mode counts admin
	 * stores over the whole subtree, not only the direct rows.
	 */
	private void refreshList(boolean isStore, Domain domain){
		mDomainCurrent = domain;
		mDomainList = getDomainlist(mDomainCurrent, mDomainTree);
		addDomainTag(mDomainList);
		List<Object> list = getDataList(isStore, mResponseObject.getData(), mDomainTree, mDomainCurrent);
		mAdapter.setmData(list.toArray());
		if(isStore){			
			mAllData = list;
			search();
		}else{
			mAdapter.notifyDataSetChanged();
			setAdminNumber(getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent).toArray());
		}		
	}

	/**
	 * Adapter over an array that mixes StoreDetailInfo and Domain rows, each type drawn with its
	 * own layout. The array must not be null when the list asks for rows, since getCount reads its
	 * length.
	 */
	class StoreAdapter extends BaseAdapter{
		private	Object[] mData;
		private	AbImageDownloader mAbImageDownloader=null;
		
		public StoreAdapter(Object[] data) {
			mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
			mAbImageDownloader.setWidth(100);
			mAbImageDownloader.setHeight(100);
			mAbImageDownloader.setType(1);
			mData = data;
		}
		@Override
		public int getCount() {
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
		public View getView(int position, View itemview, ViewGroup arg2) {
			if(mData[position].getClass().equals(StoreDetailInfo.class)){
				Holder holder;
				// A recycled row is reused only if its holder has the field for this row type:
				// store rows set txtName and domain rows set txtDomainname. Otherwise a new view
				// is inflated.
				if(itemview == null || ((Holder) itemview.getTag()).txtName == null ){
					itemview = getActivity().getLayoutInflater().inflate(
							R.layout.store_list_lvi_item, null);
					holder = new Holder();
					holder.imgviewPortrait = (ImageView)itemview.findViewById(R.id.store_list_liv_item_imgview_photo);
					holder.imgviewAdm = (ImageView)itemview.findViewById(R.id.store_list_liv_item_imgview_adm);
					holder.imgviewComplete = (ImageView)itemview.findViewById(R.id.store_list_liv_item_imgview_store_complete);
					holder.txtName = (TextView)itemview.findViewById(R.id.store_list_liv_item_txt_name);
					holder.txtAddress = (TextView)itemview.findViewById(R.id.store_list_liv_item_txt_address);
					holder.txtLine = (TextView)itemview.findViewById(R.id.store_list_liv_item_txt_line);
					itemview.setTag(holder);
				}else{
					holder = (Holder) itemview.getTag();
				}
				
				StoreDetailInfo data = (StoreDetailInfo) mData[position];
				// The placeholder is set before the download starts, so a recycled row does not
				// keep showing the previous store's picture.
				holder.imgviewPortrait.setImageResource(R.drawable.image_shop_whitebg);
				if(data.getStoreThumb() != null){
					mAbImageDownloader.display(holder.imgviewPortrait, data.getStoreThumb());
				}
				// Builds "Brand Store" and "City Address", leaving out any part that is null.
				String name = "";
				if(data.getBrandName() != null){
					name = name + data.getBrandName() + " ";
				}
				if(data.getStoreName() != null){
					name = name +  data.getStoreName();
				}
				holder.txtName.setText(name);
				String address = "";
				if(data.getCity() != null){
					address = address + data.getCity() + " ";
				}
				if(data.getStoreAddress() != null){
					address = address + data.getStoreAddress();
				}
				holder.txtAddress.setText(address);
				if(data.getIsOwn() == 1){
					holder.imgviewAdm.setVisibility(View.VISIBLE);
				}else{
					holder.imgviewAdm.setVisibility(View.GONE);
				}
				// Only the last row shows its divider line.
				if(position == mData.length - 1){
					holder.txtLine.setVisibility(View.VISIBLE);
				}else{
					holder.txtLine.setVisibility(View.GONE);
				}
				
				
				return itemview;
			}else{
				Holder holder;
				if(itemview == null || ((Holder) itemview.getTag()).txtDomainname == null){
					itemview = getActivity().getLayoutInflater().inflate(R.layout.domain_list_item, null);
					holder = new Holder();
					holder.txtDomainname = (TextView)itemview.findViewById(R.id.domain_list_item_txt_name);
					holder.txtLine = (TextView)itemview.findViewById(R.id.domain_list_item_txt_line);
					itemview.setTag(holder);					
				}else{
					holder = (Holder) itemview.getTag();
				}
				Domain data = (Domain) mData[position];
				holder.txtDomainname.setText(data.getDomainName());
				if(position == mData.length - 1){
					holder.txtLine.setVisibility(View.VISIBLE);
				}else{
					holder.txtLine.setVisibility(View.GONE);
				}
				return itemview;
			}			
		}
		
		/**
		 * One holder class serves both row types; the fields a type does not use stay null, and
		 * the recycling checks in getView depend on that.
		 */
		class Holder{
			public ImageView imgviewPortrait;
			public ImageView imgviewAdm;
			public ImageView imgviewComplete;
			public TextView txtName;
			public TextView txtAddress;
			public TextView txtLine;
			public TextView txtDomainname;
			
		}
		
		/**
		 * Does not notify the list; callers call notifyDataSetChanged themselves, or, as in
		 * refreshList, let search do it.
		 */
		void setmData(Object[]data){
			mData = data;
		}
		
		Object[] getmData(){
			return mData;
		}
		
	}

}
