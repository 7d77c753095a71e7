/*
 * Loads a list of users from the user service and lets the user pick contacts from it, either one
 * at a time (single mode) or many, while narrowing the rows by rank colour, keyword and tag.
 * onCreateView runs findView, initData and addAction in that order: initData sends the list
 * request, addAction builds an empty adapter, and mHandler later fills mAllData and the four
 * colour buckets through setRank and setdata. Every filter change goes through search, which
 * rebuilds the adapter array from mAllData, and then through updateCheckStatus, which redraws the
 * select-all icon from countSelected. In multi mode, picks collect in mAddDataSet and makeContacts
 * merges them into the shared mUsers list for mFragmentReports on commit and on every pause. In
 * single mode the pick sits in mAddData and goes to mHandlerCallback, to
 * retailIssueNewTaskFragment, or to a report-to update request, checked in that order.
 */
package com.syrevel.util;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.GetUserExistTagResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.retail.RetailIssueNewTaskFragment;
import com.syrevel.rpsdk.R;
import com.syrevel.widget.SideBar;
import com.syrevel.widget.TagListDialog;
import com.syrevel.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class ChooseContactsFragment extends Fragment implements ActivityInterface, XListView.IXListViewListener{

	private XListView mLvi;
	private TextView mTxtPurple, mTxtOrange, mTxtBlue, mTxtGreen, mTxtTag;
	private SideBar mSideBar;
	private ImageView mImgviewCommit, mImgviewCancel, mImgviewFilter, mImgviewSelectAll;
	private EditText mEdttxtSearch;
	private ContactsLviAdapter mAdapterLiv;
	private LinearLayout mLinLayoutPurple, mLinLayoutOrange, mLinLayoutBlue, mLinLayoutGreen;
	private RelativeLayout mRelalayoutSelectTag, mRelalayoutHaveTag;
	private View mRootView;
	/**
	 * Single-mode selection: a checkbox click clears it before adding, so after a click it holds
	 * at most one contact, and commit reads only index 0.
	 */
	private List<UserDetailInfo> mAddData = new LinkedList<UserDetailInfo>();
	/**
	 * True means that colour's bucket is currently included in mAllData; FilterClickListener flips
	 * these and setdata applies them again to freshly loaded data.
	 */
	private Boolean mIsFocusPurple = true, mIsFocusOrange = true, mIsFocusBlue = true, mIsFocusGreen = true;
	/**
	 * mAllData holds the rows the colour toggles allow, and search derives the visible rows from
	 * it; the four lists are per-rank buckets filled by setdata and used to remove or restore a
	 * colour in mAllData.
	 */
	private List<UserDetailInfo> mAllData = new LinkedList<UserDetailInfo>(),
								mPurpleData = new ArrayList<UserDetailInfo>(),
								mOrangeData = new ArrayList<UserDetailInfo>(),
								mBlueData = new ArrayList<UserDetailInfo>(),
								mGreenData = new ArrayList<UserDetailInfo>();
	/**
	 * Multi-mode picks in click order; adding a contact that is already present per its equals
	 * leaves the set unchanged, so repeated select-all clicks add no duplicates.
	 */
	private LinkedHashSet<UserDetailInfo> mAddDataSet = new LinkedHashSet<UserDetailInfo>();
	private Button mBtnTag;
	/**
	 * Read once in initData and used to cap the tag popup at half the screen height.
	 */
	private int mIntScreenHeight;
	private GetUserInfoListResponseObject mResponseObject;
	/**
	 * Current tag filter; null or the empty string means no tag filter.
	 */
	private String mStrTag;
	/**
	 * True only when updateCheckStatus last found every visible row counted as selected; the
	 * select-all click sets all rows to its negation.
	 */
	private boolean mIsSeleted;
	/**
	 * List shared with mFragmentReports: this fragment adds and removes entries in place and
	 * passes the same list back to updateUsers. Only the three-argument report constructor sets
	 * it, so it is null in every other mode.
	 */
	private List<Reporter.Section.User> mUsers;
	private int mIntGrouption;
	private ChooseReportsFragment mFragmentReports;
	private ProgressDialog mProgress;
	// 是否是单选
	private boolean mIsSingle;
	// 单选的回调handler
	private Handler mHandlerCallback;
	// 上级的域按钮权限值集合
	private UserPositionList[] mUserPositionList;

	private UserDetailInfo mUserDetailInfo;
	/**
	 * User id of the row shown as chosen in single report-to mode; getView checks the row whose id
	 * matches it, and it becomes the new report-to id sent on commit.
	 */
	private String mStrReportId;
	private RetailIssueNewTaskFragment retailIssueNewTaskFragment;


	/**
	 * Leaves multi mode with every optional reference null, so makeContacts has no list to fill
	 * and nobody to notify.
	 */
	public ChooseContactsFragment() {
		super();
	}

	/**
	 * Multi-select mode for mFragmentReports; intGrouption is passed back unchanged with the
	 * updated list.
	 */
	public ChooseContactsFragment(List<Reporter.Section.User> users,int intGrouption,ChooseReportsFragment fragmentReports) {
		super();
		this.mUsers = users;
		mIntGrouption = intGrouption;
		mFragmentReports = fragmentReports;
	}

	/**
	 * Mode used with a result handler; a non-empty userPositionList restricts the loaded users to
	 * matching domains in mHandler.
	 */
	public ChooseContactsFragment(boolean isSingle, Handler handlerCallback, UserPositionList[] userPositionList) {
		super();
		mIsSingle = isSingle;
		mHandlerCallback = handlerCallback;
		mUserPositionList = userPositionList;
	}

	/**
	 * Single report-to mode: the report-to id is read at once, so userDetailInfo must not be null
	 * here.
	 */
	public ChooseContactsFragment(boolean isSingle, UserDetailInfo userDetailInfo) {
		super();
		mIsSingle = isSingle;
		mUserDetailInfo = userDetailInfo;
		mStrReportId = mUserDetailInfo.getReportToId();
	}

	/**
	 * Single mode that hands the pick to retailIssueNewTaskFragment; mStrReportId stays null, so
	 * no row is pre-checked by id.
	 */
	public ChooseContactsFragment(boolean isSingle,UserDetailInfo userDetailInfo,RetailIssueNewTaskFragment retailIssueNewTaskFragment) {
		super();
		mIsSingle = isSingle;
		mUserDetailInfo = userDetailInfo;
		this.retailIssueNewTaskFragment = retailIssueNewTaskFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(com.syrevel.retailplus.R.layout.choose_contacts, container, false); 
		// findView must run first because initData and addAction both use the views; mHandler also
		// needs the adapter that addAction creates, so handling the list response relies on it
		// arriving after this method returns.
		findView();
		initData();
		addAction();
		return mRootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Merging on every pause hands multi-mode picks to the reports fragment however the screen
		// is left. A commit calls makeContacts and then onBackPressed, so the merge runs twice;
		// the second run skips picks whose non-null account is already in mUsers.
		if(!mIsSingle){
			makeContacts();
		}


	}

	@Override
	public void findView() {
		mLvi = (XListView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_lvi);
		mTxtPurple = (TextView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_txt_purple);
		mTxtOrange = (TextView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_txt_orange);
		mTxtBlue = (TextView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_txt_blue);
		mTxtGreen = (TextView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_txt_green);
		mSideBar = (SideBar) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_sidebar);
		mImgviewCommit = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_imgview_commit);
		mEdttxtSearch = (EditText) mRootView.findViewById(com.syrevel.retailplus.R.id.search_bar_edttxt_search);
		mImgviewCancel = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.search_bar_imgview_cancel);
		mLinLayoutPurple = (LinearLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_linlayout_purple);
		mLinLayoutOrange = (LinearLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_linlayout_orange);
		mLinLayoutBlue = (LinearLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_linlayout_blue);
		mLinLayoutGreen = (LinearLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_linlayout_green);
		mRelalayoutSelectTag= (RelativeLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_relalayout_selecttag);
		mRelalayoutHaveTag = (RelativeLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_relalayout_havetag);
		mTxtTag = (TextView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_txt_tag);
		mImgviewFilter = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_imgview_filter);
		mImgviewSelectAll = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_contacts_imgview_all);
	}

	@Override
	public void initData() {

		// mHandler closes this dialog whatever result the request reports.
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
		Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);

		mIntScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		// Single mode has no select-all, and a preselected contact is seeded into mAddData so
		// committing without a click still returns it.
		if(mIsSingle){
			mImgviewSelectAll.setVisibility(View.INVISIBLE);
			if(mUserDetailInfo != null){
				mAddData.add(mUserDetailInfo);
			}
		}
	}

	/**
	 * Receives the tag chosen in TagListDialog as message 1 with a "tag" string; the chip is
	 * refreshed first, then search reapplies keyword and tag, then the select-all icon is
	 * recomputed for the new visible rows.
	 */
	private Handler mHandlerTag = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:	
				mStrTag = msg.getData().getString("tag");
				refreshSelectTag();
				search();
				updateCheckStatus();
				break;
			}
		};
	};

	@Override
	public void addAction() {
		//更新右侧字母
		mSideBar.setListView(mLvi);
		//设置数据
		setListView();
		//保存联系人
		mImgviewCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Single mode picks exactly one exit, checked in order: the result handler gets
				// the contact as the serializable extra "userDetailinfo", else
				// retailIssueNewTaskFragment gets it and the screen closes, else a report-to
				// update is sent.
				if(mIsSingle){

					if (mAddData != null && mAddData.size() > 0) {

						if (mHandlerCallback != null) {
							Message message = mHandlerCallback.obtainMessage();
							message.getData().putSerializable("userDetailinfo", (Serializable) mAddData.get(0));
							mHandlerCallback.sendMessage(message);
						}else if(retailIssueNewTaskFragment != null){
							retailIssueNewTaskFragment.setReportName(mAddData.get(0));
							getActivity().onBackPressed();
						} else {
							mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);

							// Picking the edited user themselves sends their existing report-to id
							// instead of their own; for example, user A reporting to B who picks A
							// sends B's id, so A does not become their own target.
							if(mUserDetailInfo.getUserId().equals(mAddData.get(0).getUserId()))
								mStrReportId = mAddData.get(0).getReportToId();

							// The reply goes to mHandlerSetUserReportTo, which closes the dialog
							// opened just above.
							Control.getControl().getUserService().setUserReportTo(getActivity(), mHandlerSetUserReportTo,mUserDetailInfo.getUserId(), mStrReportId);
						}

					}else{
						Tool.showToast(R.string.please_select_contact);
					}
				}else{
					// Merges before leaving; onPause then runs makeContacts once more.
					makeContacts();
					getActivity().onBackPressed();
				}

			}
		});

		//输入框内容
		mEdttxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// search starts again from mAllData each time, so deleting characters widens the
				// results again.
				search();

			}
		});

		//删除查询条件
		mImgviewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, whose search restores every row the
				// colour and tag filters allow.
				mEdttxtSearch.setText("");
			}
		});

		//四个颜色的过滤器
		ChooseContactsFragment.FilterClickListener filterClickListener = new ChooseContactsFragment.FilterClickListener();
		// One listener serves all four colours and tells them apart by view id.
		mLinLayoutPurple.setOnClickListener(filterClickListener);
		mLinLayoutOrange.setOnClickListener(filterClickListener);
		mLinLayoutBlue.setOnClickListener(filterClickListener);
		mLinLayoutGreen.setOnClickListener(filterClickListener);


		//查询所有tag
		mRelalayoutSelectTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag list comes back in mHandlerGetUserExistTag, which shows it as a popup.
				Control.getControl().getUserService().getUserExistTag(getActivity(),	mHandlerGetUserExistTag);
			}
		});

		//长按选择tag，删除
		mRelalayoutSelectTag.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Clears only an existing tag; returning true consumes the long press, so the
				// click that opens the tag list does not also fire.
				if(mStrTag != null && !"".equals(mStrTag)){
					mStrTag = "";
					refreshSelectTag();
					search();
					updateCheckStatus();
				}
				return true;
			}
		});

		//全选
		mImgviewSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rows are flipped to the negation of mIsSeleted: from the full state all are
				// deselected, and from the none or partial state all are selected.
				if(mAdapterLiv != null 
						&& mAdapterLiv.getmData()!= null){

					for(UserDetailInfo u : mAdapterLiv.getmData()){
						u.setSelected(! mIsSeleted);
					}

					// 如果选中, 否则为未选中
					if(mIsSeleted){	
						// Deselecting also drops the picks saved earlier in mUsers, matched by
						// user id; removing at most one entry per row and breaking at once stops
						// the for-each before it iterates the changed list.
						mAddDataSet.removeAll(Arrays.asList(mAdapterLiv.getmData()));

						for(UserDetailInfo data : mAdapterLiv.getmData()){

							if(mUsers != null && mUsers.size() > 0){

								for(Reporter.Section.User user0 : mUsers){
									if(user0.isUserCollegue() 
											&& (user0.getCollegue().getUserId().equals(data.getUserId()))){
										mUsers.remove(user0);
										break;
									}
								}

							}

						}

					}else{ 
						// 所有选中
						mAddDataSet.addAll(Arrays.asList(mAdapterLiv.getmData()));
					}

					// Redraw rows first so getView can re-mark rows still found in mUsers, then
					// recompute the icon.
					mAdapterLiv.notifyDataSetChanged();
					updateCheckStatus();

				}


			}
		});

	}


	/**
	 * 设置listview
	 */
	private void setListView() {
		// Everything starts empty, and rows arrive only once mHandler calls setdata; the cleared
		// mAddDataSet drops any picks not yet merged.
		mAddDataSet.clear();
		mAllData.clear();
		mPurpleData.clear();
		mBlueData.clear();
		mOrangeData.clear();
		mGreenData.clear();

		mLvi.setXListViewListener(this);
		// Starts with a zero-length array, for which the constructor skips sorting.
		mAdapterLiv = new ContactsLviAdapter(getActivity(),
				mAllData.toArray(new UserDetailInfo[mAllData.size()]));

		mLvi.setAdapter(mAdapterLiv);
	}

	/**
	 * 搜索和过滤数据
	 */
	private void search() {
		//搜索
		String keyword = mEdttxtSearch.getText().toString().trim();
		// The keyword is matched case-insensitively against first name, domain name and role name
		// joined with no separator; for example "Ann", "East", "Lead" gives "AnnEastLead", which
		// the keyword "nea" also matches.
		if(keyword != null && !keyword.equals("")){

			List<UserDetailInfo> newList = new ArrayList<UserDetailInfo>();
			for(UserDetailInfo data : mAllData){
				String name = data.getFirstName() + data.getDomainName() + data.getRoleName();
				if(name.toLowerCase().contains(keyword.toLowerCase())){
					newList.add(data);
				}
			}

			mAdapterLiv.setmData(newList.toArray(new UserDetailInfo[newList.size()]));
			mAdapterLiv.notifyDataSetChanged();


		}else{

			// An empty keyword restores all of mAllData; the notify at the end of the method
			// covers this branch too.
			if(mAllData != null && mAdapterLiv != null)
				mAdapterLiv.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));

		}

		// The tag filter runs on the result of the keyword step, so both must match; a row matches
		// when any of its three tags equals the tag exactly.
		if(mStrTag != null && !mStrTag.equals("")){
			List<UserDetailInfo> newList = new ArrayList<UserDetailInfo>();
			for(UserDetailInfo data : mAdapterLiv.getmData()){
				if(mStrTag.equals(data.getTag1()) || mStrTag.equals(data.getTag2()) || mStrTag.equals(data.getTag3())){
					newList.add(data);
				}
			}

			// setmData sorts again, so the filtered rows keep the sorted order.
			mAdapterLiv.setmData(newList.toArray(new UserDetailInfo[newList.size()]));
		}
		mAdapterLiv.notifyDataSetChanged();


	}



	/**
	 * 按颜色分组并刷新列表
	 */
	public void setdata(UserDetailInfo[] data) {

		// Ranks go to buckets as 1 purple, 2 orange, 3 blue, and -1 or 4 green. Any other rank
		// goes only into mAllData, so no colour toggle ever hides it. Nothing is cleared here, so
		// callers clear the lists first, as mHandler does.
		for(UserDetailInfo u : data){
			switch(u.getRank()){
			case -1:
				mGreenData.add(u);
				break;
			case 1:
				mPurpleData.add(u);
				break;
			case 2:
				mOrangeData.add(u);
				break;
			case 3:
				mBlueData.add(u);
				break;
			case 4:
				mGreenData.add(u);
			}
			mAllData.add(u);
		}
		// Reapplies colours hidden before this load, so a refreshed list still respects the
		// toggles.
		if(!mIsFocusPurple) mAllData.removeAll(mPurpleData);
		if(!mIsFocusOrange) mAllData.removeAll(mOrangeData);
		if(!mIsFocusBlue) mAllData.removeAll(mBlueData);
		if(!mIsFocusGreen) mAllData.removeAll(mGreenData);

		mAdapterLiv.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));
		mAdapterLiv.notifyDataSetChanged();

		// Reapplies the keyword and tag to the freshly loaded rows.
		search();
	}


	/**
	 * 刷新筛选tag
	 */
	private void refreshSelectTag(){

		// With no tag the filter icon shows; with a tag the chip shows its text and a different
		// background.
		if(mStrTag == null || "".equals(mStrTag)){
			mRelalayoutHaveTag.setVisibility(View.GONE);
			mImgviewFilter.setVisibility(View.VISIBLE);
			mRelalayoutSelectTag.setBackgroundResource(R.drawable.bg_choose_no_tag_imgview);
		}else{
			mTxtTag.setText(mStrTag);
			mRelalayoutHaveTag.setVisibility(View.VISIBLE);
			mImgviewFilter.setVisibility(View.GONE);
			mRelalayoutSelectTag.setBackgroundResource(R.drawable.bg_choose_have_tag_imgview);
		}
	}


	/**
	 * 处理全选按钮显示状态
	 */
	private void updateCheckStatus(){
		// Multi mode only. An empty visible list shows the empty icon without calling
		// countSelected. Status 0 means none, 1 some and 2 all, and only status 2 sets mIsSeleted.
		if(!mIsSingle){
			if(mAdapterLiv != null
					&& mAdapterLiv.getmData().length > 0){

				switch (countSelected()) {
				case 0:
					mImgviewSelectAll.setImageResource(R.drawable.chk_bg_null);
					mIsSeleted = false;
					break;
				case 1:
					mImgviewSelectAll.setImageResource(R.drawable.chk_bg_half);
					mIsSeleted = false;
					break;
				case 2:
					mImgviewSelectAll.setImageResource(R.drawable.chk_bg_all);
					mIsSeleted = true;
					break;

				default:
					break;
				}

			}else{
				mImgviewSelectAll.setImageResource(R.drawable.chk_bg_null);
				mIsSeleted = false;
			}
		}

	}


	/**
	 * 判断全部选中的状态
	 * @return int
	 */
	private int countSelected(){
		// A row counts if its own flag is set, and otherwise once for each colleague entry in
		// mUsers with the same user id. For example, with 5 rows and 2 counted the status is 1,
		// with 5 counted it is 2, and with 0 it is 0.
		int count = 0;
		for(UserDetailInfo u : mAdapterLiv.getmData()){
			if(u.isSelected()){
				count++;
			}else{

				if(mUsers != null && mUsers.size() > 0){
					for(Reporter.Section.User user : mUsers){
						if(user.isUserCollegue() && user.getCollegue().getUserId().equals(u.getUserId())){
							count++;
						}
					}
				}

			}
		}

		int status = 0;
		if(count > 0 && count < mAdapterLiv.getmData().length){
			status = 1;
		}else if(count == mAdapterLiv.getmData().length){
			status = 2;
		}else{
			status = 0;
		}
		return status;

	}


	/**
	 * Reporter.Section and Section.User are inner classes, so they are created through an outer
	 * instance as shown.
	 */
	private void makeContacts(){
		Reporter data = new Reporter();
		Reporter.Section section = data.new Section();

		for(UserDetailInfo u : mAddDataSet){

			String account = u.getUserAccount();
			// Stays true unless some colleague entry in mUsers has the same non-null account, so a
			// pick whose account is null is always appended.
			boolean is = true;

			if(mUsers != null && mUsers.size() > 0){

				for(Reporter.Section.User user : mUsers){
					if(user.isUserCollegue()){

						if(account != null && (account.equals(user.getCollegue().getUserAccount())))
						{
							is = false;
						}

					}
				}

			}

			if(is){
				Reporter.Section.User user = section.new User();
				user.setUserCollegue(true);
				user.setCollegue(u);
				user.setSelected(true);
				// Without a shared list the wrapped pick is built but kept nowhere.
				if(mUsers != null){
					mUsers.add(user);
				}
			}
		}

		// Hands back the same list, now including the new picks, together with the group index
		// from the constructor.
		if(mFragmentReports != null){
			mFragmentReports.updateUsers(mUsers,mIntGrouption);
		}

	}

	/**
	 * 适配器
	 * ContactsLviAdapter
	 *
	 */
	class ContactsLviAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * The array is replaced wholesale by setmData and is shared with the fragment through
		 * getmData, so flag changes on its elements change the rows directly.
		 */
		private UserDetailInfo[] mData;
		private AbImageDownloader mAbImageDownloader = null;

		public ContactsLviAdapter(Context context, UserDetailInfo[] data) {
			this.mData = data;
			mAbImageDownloader = new AbImageDownloader(context);

			if(mData != null && mData.length > 0){
				// Sorting is skipped for a null or empty array.
				Arrays.sort(mData, new PinyinComparator());
			}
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

		public void setmData(UserDetailInfo[] data){
			this.mData = data;
			// Every replacement is sorted, including the ones search makes, so filtered rows keep
			// the order that section lookup relies on.
			Arrays.sort(mData, new PinyinComparator());
		}

		/**
		 * Returns the live array rather than a copy, so callers see and change the adapter's own
		 * rows.
		 */
		UserDetailInfo[] getmData(){
			return this.mData;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder viewHolder=null;

			// New rows cache their child views in a Holder kept in the tag; recycled rows reuse
			// it.
			if(convertView == null ){
				convertView = getActivity().getLayoutInflater().inflate(com.syrevel.retailplus.R.layout.contacts_lvi_item, null);
				viewHolder = new Holder();
				viewHolder.txtName = (TextView) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_txt_name);
				viewHolder.txtDomain = (TextView) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_txt_domain);
				viewHolder.txtLine = (TextView) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_txt_line);
				viewHolder.imgViewPhoto = (ImageView) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_imgview);
				viewHolder.imgViewRank = (ImageView) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_imgview_rank);
				// Captured from the freshly inflated view so that a recycled row that showed a
				// colour can get the original background back in the default rank case.
				viewHolder.defaultRankBackground = viewHolder.imgViewRank.getBackground();
				viewHolder.chkSelected = (CheckBox) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_chk);
				viewHolder.relalayoutLock = (RelativeLayout) convertView.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_relalayout_lock);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(Holder) convertView.getTag() ;
			}

			viewHolder.txtName.setText(mData[position].getFirstName());

			String displayPosition = mData[position].getDomainName();
			String displayRole = mData[position].getRoleName();

			// Builds "domain role" and skips null parts; for example domain "East" with no role
			// gives "East ". A non-empty display position is shown instead.
			StringBuilder stringBuilder = new StringBuilder();
			if (displayPosition != null) {
				stringBuilder.append(displayPosition).append(" ");
			}
			if (displayRole != null) {
				stringBuilder.append(displayRole);
			}
			String position1 = mData[position].getDisplayPosition();

			if (position1==null || position1.length()<=0) {
				viewHolder.txtDomain.setText(stringBuilder.toString());

			} else {
				viewHolder.txtDomain.setText(position1);

			}

			//可能是重复滚动时，图片没在显示，显示默认图片。
			viewHolder.imgViewPhoto.setImageResource(R.drawable.image_im_head1);
			if(mData[position].getPortrait() != null){
				mAbImageDownloader.display(viewHolder.imgViewPhoto, mData[position].getPortrait());
			}

			// Uses the same rank-to-colour mapping as setdata and setRank.
			switch(mData[position].getRank()){
			case 1:
				viewHolder.imgViewRank.setBackgroundResource(R.color.purple);
				break;
			case 2:
				viewHolder.imgViewRank.setBackgroundResource(R.color.orange);
				break;
			case 3:
				viewHolder.imgViewRank.setBackgroundResource(R.color.blue);
				break;
			case -1:
			case 4:
				viewHolder.imgViewRank.setBackgroundResource(R.color.green);
				break;
			default:
				viewHolder.imgViewRank.setBackground(viewHolder.defaultRankBackground);
				break;
			}


			viewHolder.chkSelected.findFocus();
			// The item's own flag sets the checkbox first, and the mode can override it below.
			viewHolder.chkSelected.setChecked(mData[position].isSelected());
			if(mIsSingle){
				// In report-to mode only the row whose id equals mStrReportId shows as checked,
				// whatever its flag says.
				if(mHandlerCallback == null && retailIssueNewTaskFragment == null){
					if(mStrReportId != null && mStrReportId.equals(mData[position].getUserId())){
						viewHolder.chkSelected.setChecked(true);
					}else{
						viewHolder.chkSelected.setChecked(false);
					}
				}
			}else{

				if(mUsers != null && mUsers.size() > 0){

					// Rows whose account matches a colleague in mUsers are checked and also
					// flagged, so binding a row changes the data that countSelected and select-all
					// read.
					for(Reporter.Section.User u :mUsers){
						if(u.isUserCollegue()){

							String account = u.getCollegue().getUserAccount();
							if(account != null && (account.equals(mData[position].getUserAccount()))){
								viewHolder.chkSelected.setChecked(true);
								mData[position].setSelected(true);
							}

						}
					}

				}



			}
			// A new listener is bound on each call and captures this row's position in mData.
			viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isSelected = mData[position].isSelected();
					if(mIsSingle){
						// Single mode: the clicked row toggles and every other row is cleared, so
						// at most one row stays flagged. Clicking the chosen row again empties
						// mAddData and sets mStrReportId to "".
						mAddData.clear();
						if(!isSelected){
							mAddData.add(mData[position]);
							mStrReportId = mData[position].getUserId();
						}else{
							mStrReportId="";
						}
						for(UserDetailInfo u : mData){
							u.setSelected(false);
						}

						mData[position].setSelected(!isSelected);
						mAdapterLiv.notifyDataSetChanged();
					}else{

						// Unchecking also removes the matching colleague from mUsers by account,
						// so makeContacts will not keep it and getView will not check it again.
						mData[position].setSelected(!isSelected);
						// 是否被选中
						if(!isSelected){
							mAddDataSet.add(mData[position]);
						}else{
							mAddDataSet.remove(mData[position]);

							if(mUsers != null && mUsers.size() > 0){

								for(Reporter.Section.User user : mUsers){
									if(user.isUserCollegue() && mData[position].getUserAccount() != null
											&& mData[position].getUserAccount().equals(user.getCollegue().getUserAccount())){
										mUsers.remove(user);
										break;
									}
								}

							}

						}

						mAdapterLiv.notifyDataSetChanged();
						updateCheckStatus();
					}

				}
			});


			//最后一条显示底线
			if(position==mData.length-1){
				viewHolder.txtLine.setVisibility(View.VISIBLE);
			}else{
				viewHolder.txtLine.setVisibility(View.GONE);
			}

			// A status of 0 shows the lock overlay on the row.
			if(mData[position].getStatus()==0){
				viewHolder.relalayoutLock.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.relalayoutLock.setVisibility(View.GONE);
			}

			return convertView;
		}

		final class  Holder{
			public TextView txtName;
			public TextView txtDomain;
			public TextView txtLine;
			public ImageView imgViewPhoto;
			public ImageView imgViewRank;
			public Drawable defaultRankBackground;
			public CheckBox chkSelected;
			public RelativeLayout relalayoutLock;
		}

		@Override
		public int getPositionForSection(int section) {
			// Scans the sorted rows for the first one whose first-name initial from PingYinUtil,
			// upper-cased, equals the section char code, and returns its index plus one, or -1 if
			// none matches; for example, section 'B' first found at index 3 returns 4.
			for (int i = 0; i < mData.length; i++) {
				if(mData[i].getFirstName() != null && mData[i].getFirstName().length() > 0 ){
					String l = PingYinUtil.converterToFirstSpell(mData[i].getFirstName()).substring(0, 1).toUpperCase();
					char firstChar = l.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i + 1;
					}
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

	}

	/**
	 * 对不同颜色进行筛选
	 * FilterClickListener
	 *
	 */
	class FilterClickListener implements View.OnClickListener{

		@Override
		public void onClick(final View v) {
			// Turning a colour off dims its button to 0.3 and removes its bucket from mAllData;
			// turning it back on appends the bucket at the end, and the sort in setmData puts the
			// rows back in order.
			switch(v.getId()){
			case com.syrevel.retailplus.R.id.choose_contacts_linlayout_purple:
				if(mIsFocusPurple){
					mLinLayoutPurple.setAlpha((float) 0.3);
					mIsFocusPurple = false;
					mAllData.removeAll(mPurpleData);
				}else{
					mLinLayoutPurple.setAlpha((float) 1);
					mIsFocusPurple = true;
					mAllData.addAll(mPurpleData);
				}
				break;
			case com.syrevel.retailplus.R.id.choose_contacts_linlayout_orange:
				if(mIsFocusOrange){
					mLinLayoutOrange.setAlpha((float) 0.3);
					mIsFocusOrange = false;
					mAllData.removeAll(mOrangeData);
				}else{
					mLinLayoutOrange.setAlpha((float) 1);
					mIsFocusOrange = true;
					mAllData.addAll(mOrangeData);
				}
				break;
			case com.syrevel.retailplus.R.id.choose_contacts_linlayout_blue:
				if(mIsFocusBlue){
					mLinLayoutBlue.setAlpha((float) 0.3);
					mIsFocusBlue = false;
					mAllData.removeAll(mBlueData);
				}else{
					mLinLayoutBlue.setAlpha((float) 1);
					mIsFocusBlue = true;
					mAllData.addAll(mBlueData);
				}
				break;
			case com.syrevel.retailplus.R.id.choose_contacts_linlayout_green:
				if(mIsFocusGreen){
					mLinLayoutGreen.setAlpha((float) 0.3);
					mIsFocusGreen = false;
					mAllData.removeAll(mGreenData);
				}else{
					mLinLayoutGreen.setAlpha((float) 1);
					mIsFocusGreen = true;
					mAllData.addAll(mGreenData);
				}
				break;
			}
			// search rebuilds the visible rows from the changed mAllData, and updateCheckStatus
			// then recomputes the icon for them.
			search();
			updateCheckStatus();
		}

	}


	/**
	 * 查询当前用户所有人
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog closes and the pull-refresh state resets for every result. Message 2
			// shows "response", message 3 shows "errorDesc", and message 1 carries the list.
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			stop();
			switch(msg.what){
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			case 1:
				mResponseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
				if(mResponseObject != null){
					// The colour buckets are cleared along with mAllData.
					mAllData.clear();
					mPurpleData.clear();
					mOrangeData.clear();
					mBlueData.clear();
					mGreenData.clear();

					// With a position list, a user is kept when some position passes Tool.haveAuth
					// with the given mask and the user's domain number starts with that position's
					// domain number; for example position "01" keeps "0103" and drops "0203".
					// Users with no domain number are dropped, and break adds each user at most
					// once.
					if(mUserPositionList != null && mUserPositionList.length > 0){
						List<UserDetailInfo> temp = new ArrayList<UserDetailInfo>();
						for (UserDetailInfo u : mResponseObject.getData()) {
							for (UserPositionList p : mUserPositionList) {
								if (u.getDomainNo() != null && Tool.haveAuth(p.getBitMap(), 274877906944L)) {
									if (u.getDomainNo().startsWith(p.getDomainNo())) {
										temp.add(u);
										break;
									}
								}
							}
						}

						// The pinyin name is set on each user before counting and bucketing.
						for(UserDetailInfo u : temp){
							u.setFirstPing(PingYinUtil.getPingYin(u.getFirstName()));
						}

						UserDetailInfo[] datas = temp.toArray(new UserDetailInfo[temp.size()]);
						// Counts are taken over all kept users, regardless of colour toggles,
						// before setdata buckets them.
						setRank(datas);
						setdata(datas);
						updateCheckStatus();
					}else{
						for(UserDetailInfo u : mResponseObject.getData()){
							u.setFirstPing(PingYinUtil.getPingYin(u.getFirstName()));
						}
						setRank(mResponseObject.getData());
						setdata(mResponseObject.getData());
						updateCheckStatus();
					}
				}
				break;
			}
		};
	};

	/**
	 * 查询所有tag
	 */
	private Handler mHandlerGetUserExistTag = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch(msg.what){
			// 请求不成功
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			// 通讯错误
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			case 1:
				// The first entry is the no-limitation label, followed by the server's tags. The
				// dialog gets the current tag, and its choice comes back through mHandlerTag.
				if(bundle.getBoolean("isSuccess")){
					GetUserExistTagResponseObject tag = (GetUserExistTagResponseObject)bundle.getSerializable("responseObject");
					List<String> ls = new ArrayList<String>();
					ls.add(getResources().getString(R.string.no_limitation));
					if(tag.getData() != null && tag.getData().length > 0){
						for(String s : tag.getData())
							ls.add(s);
					}

					TagListDialog dialog = new TagListDialog(getActivity(), ls, getString(R.string.show_which_tag_only),mStrTag,
							mHandlerTag);
					PopupWindow pw = dialog.initPopupView(getActivity());
					pw.setAnimationStyle(com.syrevel.retailplus.R.style.mystyle);

					// With more than seven entries the popup is limited to half the screen height;
					// otherwise its height is left as the dialog set it.
					if(ls.size() > 7){
						pw.setHeight(mIntScreenHeight/2);
					}

					pw.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
				}else{
					Tool.showToast(bundle.getString("response", ""));
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 统计各颜色人数
	 */
	private void setRank(UserDetailInfo[] data) {
		// Uses the same mapping as setdata, so ranks -1 and 4 both count as green and any other
		// rank is counted nowhere; null data leaves the counters unchanged.
		if (data != null) {
			int intPurple = 0;
			int intOrange = 0;
			int intBlue = 0;
			int intGreen = 0;
			for (UserDetailInfo u : data) {
				switch(u.getRank()){
				case -1:
					intGreen++;
					break;
				case 1:
					intPurple++;
					break;
				case 2:
					intOrange++;
					break;
				case 3:
					intBlue++;
					break;
				case 4:
					intGreen++;
				}
			}

			mTxtPurple.setText(intPurple + "");
			mTxtOrange.setText(intOrange + "");
			mTxtBlue.setText(intBlue + "");
			mTxtGreen.setText(intGreen + "");
		}
	}

	@Override
	public void onRefresh() {

		// Drops the DBCacheService record stored under the current user's id and the
		// GetUserInfoList address before asking for the list again through mHandler.
		DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.USER_URL+"GetUserInfoList");
		Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
	}

	@Override
	public void onLoadMore() {

	}

	private void stop(){
		// Ends both the header and the footer loading states and sets the refresh time text to "".
		mLvi.stopRefresh();
		mLvi.stopLoadMore();
		mLvi.setRefreshTime("");
	}


	private Handler mHandlerSetUserReportTo = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the dialog opened by the single-mode commit.
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch(msg.what){
			// 请求不成功
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			// 通讯错误
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
				// 请求成功
			case 1:
				// On success the static refresh flag is set. Picking the user themselves keeps
				// their report-to name, while any other pick takes that contact's first name. Then
				// the report-to id from commit is stored and the screen closes.
				if(bundle.getBoolean("isSuccess")){
					ColleagueFragment.mIsRefresh = true;
					if(mUserDetailInfo.getUserId().equals(mAddData.get(0).getUserId())){
						mUserDetailInfo.setReportTo(mUserDetailInfo.getReportTo());
					}else{
						mUserDetailInfo.setReportTo(mAddData.get(0).getFirstName());
					}
					mUserDetailInfo.setReportToId(mStrReportId);
					getActivity().onBackPressed();
				}else{
					Tool.showToast(bundle.getString("response", ""));
				}
				break;
			default:
				break;
			}
		};
	};

}
