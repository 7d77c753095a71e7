/*
 * Lets the user pick members from a user list fetched from the user service, for one of two
 * callers chosen by the "来自" intent extra. initData reads the caller's earlier choices from a
 * static field and requests the list; mHandler then fills the rank groups and marks earlier
 * choices as selected. Group toggles, text search and tag search each hand the adapter a new
 * sorted array, and countSelect recomputes the count and button states after each change. Finish
 * sends the new picks' ids to checkUser. On acceptance the picks are written back to the caller's
 * static field; otherwise the user can reload the cached user data and the list.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.GetUserExistTagResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparator;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DailyLogAddMemberChooseActivity extends BaseActivity implements
		ActivityInterface {

	private XListView mLiv;
	private TextView mTxtCancel;
	private TextView mTxtFinish;
	private TextView mTxtSelectNumber;
	private TextView mTxtCanSelectNumber;
	private TextView mTxtSelectAll;
	/**
	 * Latest user-list response; setdata puts the elements of its data array into the lists, so
	 * calling setSelected on them changes the rows the adapter shows.
	 */
	private GetUserInfoListResponseObject mResponseObject;
	private TextView mTxtPurple,mTxtOrange,mTxtBlue,mTxtGreen;
	private LinearLayout mLinLayoutBg, mLinLayoutTag;
	private Searchbar mSearchBar;
	private View rootView;
	private ProgressDialog mProgress;
	private AbImageDownloader mAbImageDownloader = null;
	private Dialog dialog;
	private MyAdapter mAdapter;
	/**
	 * Members of the rank groups currently switched on; this is the source for the adapter, for
	 * search and for tag search.
	 */
	private List<UserDetailInfo> mAllData = new ArrayList<UserDetailInfo>();
	/**
	 * Every loaded member; countSelect, finish and Showdialog remove earlier choices from it, so
	 * it ends up holding only new candidates.
	 */
	private List<UserDetailInfo> mAllMemberData = new ArrayList<UserDetailInfo>();
	/**
	 * Members with rank 1 to 4 go into these four lists, one list per rank; other ranks appear
	 * only in mAllData and mAllMemberData.
	 */
	private List<UserDetailInfo> mPurpleData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mOrangeData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mBlueData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mGreenData = new ArrayList<UserDetailInfo>();
	/**
	 * Earlier choices shared from DailyLogAddActivity.mAddChooseData when the caller is not
	 * "交接本信息".
	 */
	private List<UserDetailInfo> mChoosedData = new ArrayList<UserDetailInfo>();
	/**
	 * New picks gathered when finish is tapped; mHandlerCheckUser hands them back to the caller.
	 */
	private List<UserDetailInfo> mChooseingData = new ArrayList<UserDetailInfo>();
	/**
	 * Earlier choices as LogBookUser entries, shared from
	 * DailyLogInformationActivity.mInfoChooseData when "来自" is "交接本信息".
	 */
	private List<LogBookUser> mLogChoosedData = new ArrayList<LogBookUser>();
	private LinkedList<LogBookUser> logBookUsers = new LinkedList<LogBookUser>();
	private ArrayList<String> list;
	/**
	 * Number of selected new candidates across all groups, set by countSelect; shown in the dialog
	 * and returned as the "number" extra.
	 */
	private int checkNum = 0;
	/**
	 * True when the select-all label reads "cancel all", so the next tap clears rows instead of
	 * selecting them; countSelect keeps it in step.
	 */
	private boolean mBlnAllChoose = false;
	/**
	 * Value of the "来自" extra; it must be present, because every branch on it calls equals on it.
	 */
	private String comefrome;
	private RelativeLayout mRelativeLayout_tag, mRelativeLayout_search, mRelativeLayout_Purple, mRelativeLayout_Orange,
			mRelativeLayout_Blue, mRelativeLayout_Green;
	/**
	 * True exactly when checkNum is non-zero; the finish button does nothing while it is false.
	 */
	private boolean mIsClicked;
	/**
	 * True means that group's members are currently in mAllData and its tile is drawn at full
	 * alpha.
	 */
	private Boolean mIsFocusPurple = false, mIsFocusOrange = false, mIsFocusBlue = false,mIsFocusGreen = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is set, so this comes before
		// setContentView. findView runs before initData because initData uses the views it fills
		// in.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailylog_add_memberchoose);
		findView();
		initData();
		addAction();
		overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
	}
	/**
	 * Lets the tag rows be built only once.
	 */
	private boolean isFristTime = true;
	// 绘制标签
	private int itemMargins = 0;
	/**
	 * Vertical gap, in px, above each tag row after the first; itemMargins is the horizontal gap
	 * after each tag.
	 */
	private int lineMargins = 0;
	/**
	 * Lays tag strings out in rows of clickable TextViews, starting a new row when a tag no longer
	 * fits. The tag handler calls this overload with hasFocus true, so only isFristTime decides
	 * whether it runs. Example with width 300 and itemMargins 11: a tag measuring 60 fits, leaving
	 * (int)(300-60+0.5)-11 = 229; a later tag measuring 240 does not fit in 229, so it opens a new
	 * row.
	 */
	public void onWindowFocusChanged(boolean hasFocus, List<String> sarry) {
		super.onWindowFocusChanged(hasFocus);
		itemMargins = PxAndDip.dipTopx(getApplicationContext(), 11);
		lineMargins = PxAndDip.dipTopx(getApplicationContext(), 17);
		// Runs only once; later calls leave the existing rows unchanged.
		if (hasFocus && isFristTime) {
			isFristTime = false;
			// 容器宽度
			int width = mLinLayoutTag.getMeasuredWidth()
					- mLinLayoutTag.getPaddingRight()
					- mLinLayoutTag.getPaddingLeft();
			LayoutInflater inflater = getLayoutInflater();
			Paint mPaint = new Paint();
			// 先用一个TextView填充获取边距、padding
			TextView tvFirst = (TextView) inflater.inflate(
					R.layout.dailylog_add_member_search_tag_item, null);
			// 获取左右padding
			int tvPaddingSize = tvFirst.getCompoundPaddingLeft()
					+ tvFirst.getCompoundPaddingRight();

			// LayoutParams
			LayoutParams mParamsContent = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 标签间距
			mParamsContent.setMargins(0, 0, itemMargins, 0);

			// The Paint uses the tag item's own text size, so measureText matches what the
			// TextView will draw.
			float mTextSize = tvFirst.getTextSize();
			mPaint.setTextSize(mTextSize);
			LinearLayout mLayoutLine = new LinearLayout(this);
			LayoutParams mParamsLine = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 每一行，根据标签大小，添加的mLayoutLine中
			mLayoutLine.setLayoutParams(mParamsLine);

			// 容器添加mLaytoutLine
			mLayoutLine.setOrientation(LinearLayout.HORIZONTAL);
			// The first row uses mParamsLine with no top margin; later rows use mParamsLineTag
			// with lineMargins on top.
			mLinLayoutTag.addView(mLayoutLine);

			LayoutParams mParamsLineTag = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 行间距
			mParamsLineTag.setMargins(0, lineMargins, 0, 0);

			// 容器剩余宽度
			int remanentWidth = width;
			int i = 0;
			while (i < sarry.size()) {

				// 获取值
				String tag = sarry.get(i).toString();

				// Estimated width of this tag: text width plus horizontal padding.
				float mTextWidth = mPaint.measureText(tag) + tvPaddingSize;

				// The test is strict, so a tag exactly as wide as the remaining space goes to the
				// next row.
				if (remanentWidth > mTextWidth) {

					addItemView(inflater, mLayoutLine, mParamsContent, tag);
					// 设置空余宽度 注意(int)+0.5
					remanentWidth = (int) (remanentWidth - mTextWidth + 0.5f) - itemMargins;

				} else {

					// Before a new row begins, the last tag in the full row loses its right
					// margin.
					resetTextViewMarginsRight(mLayoutLine);

					// The new row always takes the tag, even one wider than the whole container;
					// remanentWidth then goes negative, which pushes the next tag onto a fresh
					// row.
					mLayoutLine = new LinearLayout(this);
					// 每一行，根据标签大小，添加的mLayoutLine中
					mLayoutLine.setLayoutParams(mParamsLineTag);
					mLayoutLine.setOrientation(LinearLayout.HORIZONTAL);
					addItemView(inflater, mLayoutLine, mParamsContent, tag);
					mLinLayoutTag.addView(mLayoutLine);

					// 重新赋值
					remanentWidth = width;
					remanentWidth = (int) (remanentWidth - mTextWidth + 0.5f) - itemMargins;
				}

				i++;
			}
			// Closes the final row the same way. Callers pass a non-empty list, so this row holds
			// at least one tag.
			resetTextViewMarginsRight(mLayoutLine);
		}
	}
	/**
	 * Swaps in plain wrap-content params, dropping the itemMargins right margin, so the row's last
	 * tag ends flush.
	 */
	private void resetTextViewMarginsRight(ViewGroup mLayoutLine) {
		LayoutParams mParamsContentLast = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		TextView mTv = (TextView) mLayoutLine.getChildAt(mLayoutLine.getChildCount() - 1);
		mTv.setLayoutParams(mParamsContentLast);
	}
	/**
	 * Inflates one tag item; tapping it filters the list by that tag's text through tagSearch.
	 */
	private void addItemView(LayoutInflater inflater,
			ViewGroup viewGroup, LayoutParams mParamsContent, final String text) {
		// 标签TextView
		TextView tv = (TextView) inflater.inflate(R.layout.dailylog_add_member_search_tag_item, null);
		tv.setText(text);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tagSearch(text);
			}
		});
		// 添加的item
		viewGroup.addView(tv, mParamsContent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the global exit flag is set, this screen closes; otherwise it registers itself as
		// the current activity with Control.
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	/**
	 * Receives the getUserInfoList result. It closes the progress dialog for every message; what 1
	 * carries the response, while 2 and 3 show a toast from "response" or "errorDesc".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				mResponseObject = (GetUserInfoListResponseObject) msg.getData()
						.get("responseObject");
				if (mResponseObject != null) {
					// Stores each user's first-name pinyin before the adapter sorts the array with
					// PinyinComparator.
					for (UserDetailInfo item : mResponseObject.getData()) {
						item.setFirstPing(PingYinUtil.getPingYin(item.getFirstName()));
					}
					// Updates the four per-rank count labels.
					setRank(mResponseObject.getData());
					setdata(mResponseObject);
					mAdapter.notifyDataSetChanged();
					// Marks every loaded user whose userId matches an earlier choice as selected.
					// The adapter shows those rows with the join label, and countSelect leaves
					// them out of the count.
					if(comefrome.equals("交接本信息")){
						for(int i=0;i<mResponseObject.getData().length;i++){
							for(int a=0;a<mLogChoosedData.size();a++){
								if(mLogChoosedData.get(a).getUserId().equals(mResponseObject.getData()[i].getUserId())){
									mResponseObject.getData()[i].setSelected(true);
								}
							}
						}
					}else{
						for(int i=0;i<mResponseObject.getData().length;i++){
							for(int a=0;a<mChoosedData.size();a++){
								if(mChoosedData.get(a).getUserId().equals(mResponseObject.getData()[i].getUserId())){
									mResponseObject.getData()[i].setSelected(true);
								}
							}
						}
					}
					
				}
				break;
			case 2:
				Tool.showToast(bundle.getString("response",""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc",""));
				break;
			}

		}
	};
	//分组信息
		public void setdata(GetUserInfoListResponseObject mResponseObject){
			for(UserDetailInfo mUserDatabase:mResponseObject.getData()){
				mAllMemberData.add(mUserDatabase);
				mAllData.add(mUserDatabase);
				switch (mUserDatabase.getRank()) {
				case 1:
					mPurpleData.add(mUserDatabase);
					break;
				case 2:
					mOrangeData.add(mUserDatabase);
					break;
				case 3:
					mBlueData.add(mUserDatabase);
					break;
				case 4:
					mGreenData.add(mUserDatabase);
					break;
				}
			}
			mAdapter.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));
		}

	@Override
	public void findView() {
		mLiv = (XListView) findViewById(R.id.dailylog_atsomeone_liv);
		mTxtSelectAll = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectall);
		mTxtCancel = (TextView) findViewById(R.id.dailylog_atsomeone_txt_cancel);
		mTxtFinish = (TextView) findViewById(R.id.dailylog_atsomeone_txt_finish);
		mTxtSelectNumber = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumb);
		mTxtCanSelectNumber = (TextView) findViewById(R.id.dailylog_atsomeone_txt_canselectnumb);
		mSearchBar = (Searchbar) findViewById(R.id.dailylog_atsomeone_searchbar);
		mTxtPurple = (TextView)findViewById(R.id.mTxtPurple);
		mTxtOrange = (TextView)findViewById(R.id.mTxtOrange);
		mTxtBlue = (TextView)findViewById(R.id.mTxtBlue);
		mTxtGreen = (TextView)findViewById(R.id.mTxtGreen);
		mLinLayoutBg= (LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_bg);
		mLinLayoutTag = (LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_tag);
		mRelativeLayout_tag = (RelativeLayout) findViewById(R.id.TagView);
		mRelativeLayout_search = (RelativeLayout) findViewById(R.id.search_relativelayout);	
		mRelativeLayout_Purple = (RelativeLayout) findViewById(R.id.RelativeLayout_Purple);
		mRelativeLayout_Orange = (RelativeLayout) findViewById(R.id.RelativeLayout_Orange);
		mRelativeLayout_Blue = (RelativeLayout) findViewById(R.id.RelativeLayout_Blue);
		mRelativeLayout_Green = (RelativeLayout)findViewById(R.id.RelativeLayout_Green);
	}   
	//等级添加人员数量
	private void setRank(UserDetailInfo[] data) {
		if (data != null) {
			int a = 0;//紫色
			int b = 0;//橙色
			int c = 0;//蓝色
			int d = 0;//绿色
			for (UserDetailInfo item : data) {
				switch (item.getRank()) {
				case 1:
					a++;
					break;
				case 2:
					b++;
					break;
				case 3:
					c++;
					break;
				case 4:
					d++;
					break;
				}
			}
			mTxtPurple.setText(a + "");//紫色
			mTxtOrange.setText(b + "");//橙色
			mTxtBlue.setText(c + "");//蓝色
			mTxtGreen.setText(d + "");//绿色
		}
	}
	@Override
	public void initData() {
		// This progress dialog stays up until mHandler receives the list.
		mProgress = BaseHelper.showProgress(this, null, "", false, false);
		comefrome = (String) this.getIntent().getExtras().get("来自");
		if(comefrome.equals("交接本信息")){
			// Takes the caller's static list itself, not a copy, so the same object is read here.
			mLogChoosedData = DailyLogInformationActivity.mInfoChooseData;
			
		}else{
			mChoosedData = DailyLogAddActivity.mAddChooseData;
		}
		// mHandler uses mAdapter, which is created a few lines below, so the response is expected
		// to reach the handler after initData returns.
		Control.getControl().getUserService()
				.getUserInfoList(DailyLogAddMemberChooseActivity.this, mHandler, 0);
		// Stays hidden until countSelect finds a selection.
		mTxtCanSelectNumber.setVisibility(View.GONE);
		// All four groups start switched on, matching their full-alpha tiles and the full mAllData
		// that setdata builds.
		mIsFocusPurple = true;
		mIsFocusOrange = true;
		mIsFocusBlue = true;
		mIsFocusGreen = true;
		// mAllData is still empty here, so the adapter starts with an empty array.
		mAdapter = new MyAdapter(DailyLogAddMemberChooseActivity.this,mAllData.toArray(new UserDetailInfo[mAllData.size()]));
		mLiv.setAdapter(mAdapter);
		// Search bar events arrive through mHandlerSearch.
		mSearchBar.setmHandler(mHandlerSearch);
		
	}
	
	@Override
	public void addAction() {
			// 职位分组---紫色
			mRelativeLayout_Purple.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Each group tile toggles its members in mAllData: off removes them and dims
					// the tile to 0.3, on appends them again. Selection flags stay on the user
					// objects, so a hidden member who was selected still counts in countSelect.
					if(mIsFocusPurple){
						mIsFocusPurple = false;
						mRelativeLayout_Purple.setAlpha(0.3f);
						mAllData.removeAll(mPurpleData);
					}else{
						mIsFocusPurple = true;
						mRelativeLayout_Purple.setAlpha(1.0f);
						// addAll appends at the end; flushListview re-sorts the new array, so the
						// order in mAllData does not matter.
						mAllData.addAll(mPurpleData);
					}
					// Rebuilds the adapter from mAllData before countSelect, because countSelect
					// compares against the adapter's current array.
					flushListview();
					countSelect();
				}
			});
			// 职位分组---橙色
			mRelativeLayout_Orange.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mIsFocusOrange){
						mIsFocusOrange = false;
						mRelativeLayout_Orange.setAlpha(0.3f);
						mAllData.removeAll(mOrangeData);
					}else{
						mIsFocusOrange = true;
						mRelativeLayout_Orange.setAlpha(1.0f);
						mAllData.addAll(mOrangeData);
					}
					flushListview();
					countSelect();
				}
			});
			// 职位分组---蓝色
			mRelativeLayout_Blue.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mIsFocusBlue){
						mIsFocusBlue = false;
						mRelativeLayout_Blue.setAlpha(0.3f);
						mAllData.removeAll(mBlueData);
					}else{
						mIsFocusBlue = true;
						mRelativeLayout_Blue.setAlpha(1.0f);
						mAllData.addAll(mBlueData);
					}
					flushListview();
					countSelect();
				}
			});
			// 职位分组---绿色
			mRelativeLayout_Green.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mIsFocusGreen){
						mIsFocusGreen = false;
						mRelativeLayout_Green.setAlpha(0.3f);
						mAllData.removeAll(mGreenData);
					}else{
						mIsFocusGreen = true;
						mRelativeLayout_Green.setAlpha(1.0f);
						mAllData.addAll(mGreenData);
					}
					flushListview();
					countSelect();
				}
			});
		mTxtCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closes without setResult, so the caller's static lists are not replaced.
						finish();
					}
				});
		
		// 禁用下拉刷新
		mLiv.setPullRefreshEnable(false);
		// Only visible when something is selected; opens the dialog listing the picks.
		mTxtCanSelectNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Showdialog();
			}
		});
		// Shown when nothing is selected; tapping it only shows a toast.
		mTxtSelectNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), getString(R.string.dailyrecord_at_noneselect), Toast.LENGTH_SHORT).show();
			}
		});
		mTxtFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs only when countSelect has found at least one new pick.
				if (mIsClicked) {
					mProgress = BaseHelper.showProgress(DailyLogAddMemberChooseActivity.this, null, "", false, false);
					//防止在添加界面再次添加，确保选中的人员是所有人员中未选择的
					if(comefrome.equals("交接本信息")){
						// Removes earlier choices from mAllMemberData, one entry per matching
						// userId; the break stops after the first match for each choice.
						for (int a = 0; a < mLogChoosedData.size(); a++) {
							for (int i = 0; i < mAllMemberData.size(); i++) {
								if (mAllMemberData.get(i).getUserId().equals(mLogChoosedData.get(a).getUserId())) {
									mAllMemberData.remove(mAllMemberData.get(i));
									break;
								}
							}
						}
					}else{
					for (int a = 0; a < mChoosedData.size(); a++) {
						for (int i = 0; i < mAllMemberData.size(); i++) {
							if (mAllMemberData.get(i).getUserId().equals(mChoosedData.get(a).getUserId())) {
								mAllMemberData.remove(mAllMemberData.get(i));
								break;
							}
						}
					}
					}
					
				
				
					// 重新用真实的selcted的
					mChooseingData.clear();
					// Collects the selected members that are left. Only new picks remain, whether
					// or not their group is currently shown.
					for(UserDetailInfo mAllMember:mAllMemberData){
						if(mAllMember.isSelected()){
							mChooseingData.add(mAllMember);
						}
					}
					// 把对象转成string[]数组
					String[] messgae = new String[mChooseingData.size()];
					// The userId array keeps the order of mChooseingData.
					for (int bac = 0; bac < mChooseingData.size(); bac++) {
						messgae[bac] = mChooseingData.get(bac).getUserId();
					}
					// Sends the ids to checkUser with the add-handover-user type;
					// mHandlerCheckUser handles the reply and closes the progress dialog.
					Control.getControl()
							.getUserService()
							.checkUser(
									DailyLogAddMemberChooseActivity.this,
									mHandlerCheckUser,
									CheckModelType.SituationType_AddHandoverUser,
									messgae);

				}
			}
		});
		mTxtSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Applies to every row of the adapter's current array, which may be filtered by
				// search or by group, and not to hidden members. Whether rows are set or cleared
				// depends on mBlnAllChoose from the last countSelect.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (!mBlnAllChoose) {
						mAdapter.getmData()[i].setSelected(true);
					} else {
						mAdapter.getmData()[i].setSelected(false);
					}
				}
				countSelect();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Keeps the rows of mAllData whose three tags joined together contain the search text,
	 * ignoring case. A null or empty search keeps the current array. Either way the tag panel is
	 * hidden afterwards.
	 */
	private void tagSearch(String search) {
		if (search != null && !search.equals("")) {
			List<UserDetailInfo> slist = new ArrayList<UserDetailInfo>();
			for (UserDetailInfo item : mAllData) {
				String st = item.getTag1() + item.getTag2() + item.getTag3();
				if (st.toLowerCase().contains(search.toLowerCase()))
					slist.add(item);
			}
			mAdapter
					.setmData(slist.toArray(new UserDetailInfo[slist.size()]));
		}
		mAdapter.notifyDataSetChanged();
		mRelativeLayout_tag.setVisibility(View.GONE);
	}

	/**
	 * An empty or null query shows no rows at all. Otherwise it keeps the members of mAllData
	 * whose first name, domain name and role name joined together contain the query, ignoring
	 * case; for example, "li" matches "Li Na".
	 */
	private void search(String search) {
		if (search == null || search.equals("")) {
			if(mAdapter != null){
				mAdapter.setmData(new UserDetailInfo[0]);
			}
		} else {
			List<UserDetailInfo> slist = new ArrayList<UserDetailInfo>();
			for (UserDetailInfo item : mAllData) {
				String st = item.getFirstName() + item.getDomainName()+item.getRoleName();
				if (st.toLowerCase().contains(search.toLowerCase()))
					slist.add(item);
			}
			mAdapter
					.setmData(slist.toArray(new UserDetailInfo[slist.size()]));
		}
		mAdapter.notifyDataSetChanged();
		mRelativeLayout_tag.setVisibility(View.GONE);
	}

	/**
	 * what 1 carries a query under "search" and hides the soft keyboard first; what 2 clears the
	 * search, which empties the list. Both then recount.
	 */
	private Handler mHandlerSearch = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(getCurrentFocus()!=null){
					InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
					manager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				Bundle bundle = msg.getData();
				String search = bundle.getString("search");
				search(search);
				countSelect();
				break;
			case 2:
				search("");
				countSelect();
				break;
			}

		}
	};
	// 点击完成后检查所选人员
	private Handler mHandlerCheckUser = new Handler() {
		@Override
		public void handleMessage(Message message) {
			Bundle bundle = message.getData();
			switch (message.what) {
			case 1:
				CheckUserResponseObject mResponseObject = (CheckUserResponseObject) message
						.getData().get("responseObject");
				if (mResponseObject.getData() == 0) {
					Intent intent = new Intent();
					// For the handover caller each pick becomes a LogBookUser, with userId, first
					// name as user name, portrait as thumb URL, and rank. The caller's static list
					// is then replaced by one holding only the picks made here.
					if(comefrome.equals("交接本信息")){
						List<LogBookUser> mIfoData = new ArrayList<LogBookUser>();	
						for(UserDetailInfo mChooseingData1:mChooseingData){
							LogBookUser bookuser = new LogBookUser();
							bookuser.setUserId(mChooseingData1.getUserId());
							bookuser.setUserName(mChooseingData1.getFirstName());
							bookuser.setThumbUrl(mChooseingData1.getPortrait());
							bookuser.setRank(mChooseingData1.getRank());
							mIfoData.add(bookuser);
						}
						DailyLogInformationActivity.mInfoChooseData = mIfoData;					
					}else{
					    // The other caller gets mChooseingData itself as its static list.
					    DailyLogAddActivity.mAddChooseData = mChooseingData;
					}
					intent.putExtra("number", checkNum);
					// Result code 10 with "number" set to checkNum; the caller reads both.
					setResult(10, intent);
					finish();
				} else {
					// 刷新列表
					final HintDialog dialog = new HintDialog(
							DailyLogAddMemberChooseActivity.this,
							R.style.customer_dialog, getString(R.string.person_infochange),
							null, getString(R.string.UPDATE), false, true, new HintDialog.CallBackClickListener() {
								
								@Override
								public void setSureClickListener(String url) {
									// 刷新ROLE
									CancelProgressFragment mFragment = new CancelProgressFragment();
									mFragment.show(getFragmentManager(),
											"sync_pg");
									// The preferences file is named by the current user's id.
									// Putting null for "UserListJson" removes that key, and the
									// cached GetMinDomainTree record is deleted too, so the next
									// fetch does not use cached data.
									final SharedPreferences mSharedPreferences = getSharedPreferences(Control
											.getControl().getmUserDeatilInfo()
											.getUserId(), BaseActivity.MODE_PRIVATE);
									SharedPreferences.Editor mEditor = mSharedPreferences.edit(); 
									mEditor.putString("UserListJson", null); 
									mEditor.commit();
									DBCacheService.getInstance(DailyLogAddMemberChooseActivity.this)
									.deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
									// Its reply goes to mHandlerGetUserDetailInfo, which reloads
									// the list.
									Control.getControl().getUserService()
											.getUserDetailInfo(DailyLogAddMemberChooseActivity.this, mHandlerGetUserDetailInfo, "");
								}
								
								@Override
								public void setCancelClickListener() {
								}
							});
					dialog.show();
				}

				break;
			case 2:
				Tool.showToast(bundle.getString("response",""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc",""));
				break;
			}

			BaseHelper.closeProgress(mProgress);
		}
	};
	// The user details fetched by the update offered above. They lead on to the user list, loaded
	// afresh into emptied groups that all show again, and the update's progress is closed.
	private Handler mHandlerGetUserDetailInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// Clearing is required because setdata only appends; without it every member would
				// appear twice after the reload.
				mAllMemberData.clear();
				mAllData.clear();
				mPurpleData.clear();
				mOrangeData.clear();
				mBlueData.clear();
				mGreenData.clear();
				// All groups are switched on again, with full-alpha tiles, to match the full
				// mAllData that setdata will rebuild.
				mIsFocusPurple = mIsFocusOrange = mIsFocusBlue = mIsFocusGreen = true;
				mRelativeLayout_Purple.setAlpha(1.0f);
				mRelativeLayout_Orange.setAlpha(1.0f);
				mRelativeLayout_Blue.setAlpha(1.0f);
				mRelativeLayout_Green.setAlpha(1.0f);
				Control.getControl().getUserService()
						.getUserInfoList(DailyLogAddMemberChooseActivity.this, mHandler, 0);
				break;
			case 2:
				Tool.showToast(bundle.getString("response",""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc",""));
				break;
			}
			// Dismisses the "sync_pg" progress fragment whatever the outcome.
			DialogFragment mFragment = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
			if (mFragment != null) {
				mFragment.dismiss();
			}
		}
	};
	/**
	 * Receives a tag list. On success with a non-empty array it copies the strings and lays them
	 * out as tag rows; a failure flag or what 2 or 3 shows a toast.
	 */
	private Handler mHandlerGetUserExistTagToAdd = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				boolean isSuccess = bundle.getBoolean("isSuccess");
				if (isSuccess) {
					GetUserExistTagResponseObject obj = (GetUserExistTagResponseObject) bundle
						.getSerializable("responseObject");
					List<String> data = new ArrayList<String>();
					if (obj.getData() != null && obj.getData().length > 0) {
						String[] array = obj.getData();
						for (String string : array) {
							data.add(string);
						}
					}
					if(data.size() > 0){
						onWindowFocusChanged(true, data);
					}
				} else {
					String response = bundle.getString("response", "");
					Tool.showToast(response);
				}
				break;
			case 2:
				String response = bundle.getString("response", "");
				Tool.showToast(response);
				break;
			case 3:
				String errorMessage = bundle.getString("errorDesc", "");
				Tool.showToast(errorMessage);
				break;
			default:
				break;
			}
			 
		}
	};
	/**
	 * Shows a dialog with a grid of the currently selected new candidates. Tapping a photo
	 * deselects that person in the main list as well, and the count updates.
	 */
	private void Showdialog() {
		View view = LayoutInflater.from(DailyLogAddMemberChooseActivity.this)
				.inflate(R.layout.dailylog_atsomeone_chosedview, null);
		final TextView mTxtChosedNumber = (TextView) view
				.findViewById(R.id.dailylog_atsomeone_chosedview_txt);                        
		ImageView delView = (ImageView) view
				.findViewById(R.id.dailylog_atsomeone_chosedview_img_del);
		dialog = new Dialog(DailyLogAddMemberChooseActivity.this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		delView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// A snapshot of the selection when the dialog opens; deselecting in the dialog removes
		// entries from it.
		final List<UserDetailInfo> ChooseData = new ArrayList<UserDetailInfo>();
		// Removes earlier choices from mAllMemberData so that only new picks are listed.
		for(int a=0;a<mChoosedData.size();a++){
			for (int i = 0; i < mAllMemberData.size(); i++) {	
			if(mAllMemberData.get(i).getUserId().equals(mChoosedData.get(a).getUserId())){
				mAllMemberData.remove(mAllMemberData.get(i));
				break;
			}				
		 }
		}
			for(UserDetailInfo mAllMember:mAllMemberData){
				if(mAllMember.isSelected()){
					ChooseData.add(mAllMember);
				}
			}	
		mTxtChosedNumber.setText(getString(R.string.dailyrecord_at_personofselected)+ checkNum + getString(R.string.dailyrecord_at_man));
		// Adapter for the dialog grid; it reads the ChooseData list of the enclosing method.
		class MyChosedAdapter extends BaseAdapter {
			private AbImageDownloader mAbImageDownloader = null;
			private LayoutInflater mLayoutInflater;
			private View rootView;
			private Context context;

			public MyChosedAdapter(Context context, View rootView) {
				mAbImageDownloader = new AbImageDownloader(context);
				mLayoutInflater = LayoutInflater.from(context);
				this.rootView = rootView;
				this.context = context;
			}

			@Override
			public int getCount() {
				return ChooseData.size();
			}

			@Override
			public Object getItem(int position) {
				return ChooseData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View view, ViewGroup parent) {
				ViewHolder mViewHolder;
				if (view == null) {
					mViewHolder = new ViewHolder();
					view = mLayoutInflater.inflate(
							R.layout.dailylog_atsomeone_chosedview_item, null);
					mViewHolder.mTxtChosedName = (TextView) view
							.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
					// The original name colours are saved at inflate time so the default case can
					// restore them on a recycled view that carried another rank's colour.
					mViewHolder.defaultNameColors = mViewHolder.mTxtChosedName.getTextColors();
					mViewHolder.mImgViewChosedPhoto = (ImageView) view
							.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
					view.setTag(mViewHolder);
				} else {
					mViewHolder = (ViewHolder) view.getTag();
				}
				switch (ChooseData.get(position).getRank()) {
				case 1:
					mViewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.purple));
					break;
				case 2:
					mViewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.orange));
					break;
				case 3:
					mViewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.blue));
					break;
				case 4:
					mViewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.green));
					break;
				default:
					mViewHolder.mTxtChosedName.setTextColor(mViewHolder.defaultNameColors);
					break;
				}
				mViewHolder.mTxtChosedName
						.setText(ChooseData.get(position).getFirstName());
				// The placeholder is set first so a recycled view does not show the previous
				// person's photo while the download runs.
				mViewHolder.mImgViewChosedPhoto
						.setImageResource(R.drawable.image_im_head1);
				if (ChooseData.get(position).getPortrait() != null) {
					mAbImageDownloader
							.display(mViewHolder.mImgViewChosedPhoto,
									ChooseData.get(position).getPortrait());
				}
				mViewHolder.mImgViewChosedPhoto
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clears the selection on the shared user object whose id matches,
								// so the main list's check icon updates on refresh. Then removes
								// the entry at the position captured when this view was bound.
								for(int i=0;i<mResponseObject.getData().length;i++){
									if(mResponseObject.getData()[i].getUserId().equals(ChooseData.get(position).getUserId())){
										mResponseObject.getData()[i].setSelected(false);
									}
								
								}
								ChooseData.remove(position);
								notifyDataSetChanged();

								// The MyChosedAdapter variable named mAdapter is declared after
								// this class, so this name resolves to the activity's list
								// adapter.
								mAdapter.notifyDataSetChanged();
								countSelect();
								mTxtChosedNumber.setText(getString(R.string.dailyrecord_at_personofselected) + checkNum + getString(R.string.dailyrecord_at_man));
							}
						});
				return view;
			}

			class ViewHolder {
				private TextView mTxtChosedName;
				private ColorStateList defaultNameColors;
				private ImageView mImgViewChosedPhoto;

			}
		}

		MyChosedAdapter mAdapter = new MyChosedAdapter(
				DailyLogAddMemberChooseActivity.this, rootView);

		GridView mGridView = (GridView) view
				.findViewById(R.id.dailylog_atsomeone_chosedview_gridview);
		// The colour's alpha byte is zero, so this transparent selector hides the grid's selection
		// highlight.
		ColorDrawable cd = new ColorDrawable(0x000000);
		mGridView.setSelector(cd);
		mGridView.setAdapter(mAdapter);
		
	}

	/**
	 * List adapter over an array of users sorted with PinyinComparator. It binds rank colours,
	 * selection icons and join labels, and can find the first row for a given initial letter.
	 */
	class MyAdapter extends BaseAdapter implements SectionIndexer {
		private AbImageDownloader mAbImageDownloader = null;
		private LayoutInflater mLayoutInflater;
		private UserDetailInfo[] mData;

		public MyAdapter(Context context, UserDetailInfo[] data) {
			mAbImageDownloader = new AbImageDownloader(context);
			mLayoutInflater = LayoutInflater.from(context);
			mData = data;
			// Sorts the passed array in place; a null or empty array is not sorted.
			if (mData != null && mData.length > 0)
				Arrays.sort(mData, new PinyinComparator());
		}

		@Override
		public int getCount() {
			// mData must not be null; every caller passes an array built by toArray.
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
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = mLayoutInflater.inflate(
						R.layout.dailylog_atsomeone_item, null);
				viewHolder.mTxtName = (TextView) view
						.findViewById(R.id.dailylog_atsomeone_item_txt_id);
				viewHolder.defaultNameColors = viewHolder.mTxtName.getTextColors();
				viewHolder.mTxtStoreName = (TextView) view
						.findViewById(R.id.dailylog_atsomeone_item_txt_storename);
				viewHolder.mTextJoin = (TextView) view
						.findViewById(R.id.dailylog_add_txt_join);
				viewHolder.mImgViewPhoto = (ImageView) view
						.findViewById(R.id.dailylog_atsomeone_item_imgview_photo);
				viewHolder.mCheckIsSelect = (ImageView) view
						.findViewById(R.id.dailylog_atsomeone_item_check_isselect);
				viewHolder.mReleLayout = (RelativeLayout) view
						.findViewById(R.id.dailylog_atsomeone_item_relaview);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			switch (mData[position].getRank()) {
			case 1:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.purple));
				break;
			case 2:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 3:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 4:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.green));
				break;
			default:
				viewHolder.mTxtName.setTextColor(viewHolder.defaultNameColors);
				break;
			}

			viewHolder.mTxtName.setText(mData[position].getFirstName());


			// Shows the display position when there is one, otherwise domain name followed by role
			// name.
			String ss = mData[position].getDisplayPosition();
			if (ss != null && ss.length() > 0) {
				viewHolder.mTxtStoreName.setText(ss);
			} else {
				viewHolder.mTxtStoreName.setText(mData[position]
						.getDomainName()
						+ mData[position].getRoleName());
			}
			viewHolder.mImgViewPhoto.setImageResource(R.drawable.image_im_head1);
			if (mData[position].getPortrait() != null) {
				mAbImageDownloader.display(viewHolder.mImgViewPhoto,
						mData[position].getPortrait());
			}
			// Rows of earlier choices show the join label instead of the check icon. Each
			// non-matching entry sets the reverse, and a match breaks the loop, so the final state
			// depends only on whether any entry matches. If the earlier list is empty the loop
			// never runs, and the visibilities stay as the layout or the recycled view had them.
			if(comefrome.equals("交接本信息")){
				//如果交接本信息界面点击添加进入
				for(int a=0;a<mLogChoosedData.size();a++){
					if(mData[position].getUserId().equals(mLogChoosedData.get(a).getUserId())){
						viewHolder.mTextJoin.setVisibility(View.VISIBLE);
						viewHolder.mCheckIsSelect.setVisibility(View.GONE);
						break;
					}else{
						viewHolder.mTextJoin.setVisibility(View.GONE);
						viewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
					}
				}
			}else{
				//如果日志界面添加进入
				for(int a=0;a<mChoosedData.size();a++){
					if(mData[position].getUserId().equals(mChoosedData.get(a).getUserId())){
						viewHolder.mTextJoin.setVisibility(View.VISIBLE);
						viewHolder.mCheckIsSelect.setVisibility(View.GONE);
						break;
					}else{
						viewHolder.mTextJoin.setVisibility(View.GONE);
						viewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// A tap flips the flag on the user object and sets the icon directly, so no refresh is
			// needed. countSelect then updates the counts and buttons.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!mData[position].isSelected()) {
						mData[position].setSelected(true);
						countSelect();
						viewHolder.mCheckIsSelect
								.setImageResource(R.drawable.button_choose2_dlb11);
					} else {
						mData[position].setSelected(false);
						countSelect();
						viewHolder.mCheckIsSelect
								.setImageResource(R.drawable.button_choose1_dlb11);
					}
				}
			});
			// Binds the icon from the flag, so a recycled view shows this row's state.
			if (mData[position].isSelected()) {
				viewHolder.mCheckIsSelect
						.setImageResource(R.drawable.button_choose2_dlb11);
			} else {
				viewHolder.mCheckIsSelect
						.setImageResource(R.drawable.button_choose1_dlb11);
			}

			return view;
		}

		public UserDetailInfo[] getmData() {
			return mData;
		}

		/**
		 * Sorts the given array in place and keeps it; callers build a new array each time, so
		 * their lists are not reordered.
		 */
		public void setmData(UserDetailInfo[] mData) {
			this.mData = mData;
			Arrays.sort(this.mData, new PinyinComparator());
		}

		/**
		 * Returns the first index whose first-name initial, upper-cased, equals section taken as a
		 * character, plus one; for example, section 'L' with the first match at index 3 gives 4.
		 * Returns -1 when no name matches.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < mData.length; i++) {
				if (mData[i].getFirstName() != null
						&& mData[i].getFirstName().length() > 0
						&& PingYinUtil.converterToFirstSpell(mData[i]
								.getFirstName()).substring(0, 1).toUpperCase()
								.charAt(0) == section) {

					return i + 1;
				}
			}

			return -1;
		}

		/**
		 * Sections are not built; only getPositionForSection does any work.
		 */
		@Override
		public int getSectionForPosition(int arg0) {

			return 0;
		}

		@Override
		public Object[] getSections() {

			return null;
		}

		class ViewHolder {
			private TextView mTxtName;
			private ColorStateList defaultNameColors;
			private TextView mTxtStoreName;
			private TextView mTextJoin;
			private ImageView mImgViewPhoto;
			private ImageView mCheckIsSelect;
			private RelativeLayout mReleLayout;
		}

	}

	/**
	 * Recomputes checkNum and the UI state. It first removes earlier choices from mAllMemberData,
	 * then counts in checkSameNum how many earlier choices appear in the adapter's array. The
	 * count is the number of selected members left in mAllMemberData, across all groups whether
	 * shown or not.
	 */
	private void countSelect() {

		int checkSameNum = 0;// 重复选择的人
		if(comefrome.equals("交接本信息")){
			for (int a = 0; a < mLogChoosedData.size(); a++) {
				for (int i = 0; i < mAllMemberData.size(); i++) {
					if (mAllMemberData.get(i).getUserId().equals(mLogChoosedData.get(a).getUserId())) {
						mAllMemberData.remove(mAllMemberData.get(i));
						break;
					}
				}
			}
			for (int a = 0; a < mLogChoosedData.size(); a++) {
				for (int i = 0; i < mAdapter.getmData().length; i++) {
					if (mAdapter.getmData()[i].getUserId().equals(
							mLogChoosedData.get(a).getUserId())) {
						checkSameNum++;
						break;
					}
				}
			}
		}else{
			for (int a = 0; a < mChoosedData.size(); a++) {
				for (int i = 0; i < mAllMemberData.size(); i++) {
					if (mAllMemberData.get(i).getUserId().equals(mChoosedData.get(a).getUserId())) {
						mAllMemberData.remove(mAllMemberData.get(i));
						break;
					}
				}
			}	
			for (int a = 0; a < mChoosedData.size(); a++) {
				for (int i = 0; i < mAdapter.getmData().length; i++) {
					if (mAdapter.getmData()[i].getUserId().equals(
							mChoosedData.get(a).getUserId())) {
						checkSameNum++;
						break;
					}
				}
			}	
		}
		
		
		int countNum = 0;
		for (int i = 0; i < mAllMemberData.size(); i++) {
			if (mAllMemberData.get(i).isSelected()) {
				countNum++;
			}
		}
		checkNum = countNum;
		mTxtCanSelectNumber.setText(countNum + "");
		// A non-zero count enables finish, swaps the "none selected" label for the count label,
		// and switches the finish background.
		if (checkNum != 0) {
			mIsClicked = true;
			mTxtSelectNumber.setVisibility(View.GONE);
			mTxtCanSelectNumber.setVisibility(View.VISIBLE);
		} else {
			mIsClicked = false;
			mTxtSelectNumber.setVisibility(View.VISIBLE);
			mTxtCanSelectNumber.setVisibility(View.GONE);
		}
		if (mIsClicked) {
			mTxtFinish.setBackgroundResource(R.drawable.input_seltred100);
		} else {
			mTxtFinish.setBackgroundResource(R.drawable.input_selt904);
		}
		// Select-all stays offered only while fewer are selected than mAllData holds and the shown
		// rows minus earlier choices outnumber the selection. For example, 10 rows, 2 earlier
		// choices and 7 selected give 8 > 7, so select-all is offered; with 8 selected the label
		// turns to cancel all.
		if (countNum < mAllData.size()
				&& mAdapter.getmData().length - checkSameNum> countNum) {
			mBlnAllChoose = false;
			mTxtSelectAll.setText(getString(R.string.dailyrecord_at_allselect));
		} else {
			mBlnAllChoose = true;
			mTxtSelectAll
					.setText(getString(R.string.dailyrecord_at_cancel_all));
		}
	}
	/**
	 * Replaces any search filter with all members of the switched-on groups, sorted, and refreshes
	 * the list.
	 */
	private void flushListview(){
		if(mAllData!=null){
			if(mAdapter!=null){
				mAdapter.setmData(mAllData
						.toArray(new UserDetailInfo[mAllData.size()]));
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void finish() {
		super.finish();
		// The exit animation is set right after super.finish, pairing with the enter animation
		// chosen in onCreate.
		overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);  
		
	}
}
