/*
 * Lets the user pick people from a server-fetched user list, in a mode chosen by the "来自" extra:
 * "任务负责人", "修改负责人" and "atUser" are single-choice, and any other value (such as "添加任务成员") allows
 * many choices. onCreate runs findView, initData and addAction in that order; initData starts the
 * request, and mHandler fills the lists through setRank and setdata and marks preselected users.
 * Selection lives in the selected flag on each UserDetailInfo, and the same objects are shared by
 * mAllMemberData, mAllData, the four rank lists, the adapter array and the response, so a flag set
 * through one is seen by all. Rank toggles and search rebuild the adapter array, and countSelect
 * recomputes the count and enables the finish button. The finish button either returns a result
 * (code 8 or 10) or asks the task service to change the manager, and the reply reaches
 * mHandlerSuccess.
 */
package com.syrevel.retailplus.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.NewTaskService;
import com.syrevel.bo.entitys.GetUserExistTagResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskUser;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.IMUserInfo;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparator;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 添加任务成员
 */
public class TaskAddMemberChooseActivity extends BaseActivity implements
		ActivityInterface {

	private XListView mLiv;
	private TextView mTxtSelectAll;
	private TextView mTxtCancel;
	private TextView mTxtFinish;
	private TextView mTxtSelectNumber;
	private TextView mTxtCanSelectNumber;
	private Searchbar mSearchBar;

	private ArrayList<String> list;
	private MyAdapter mAdapter;

	private AbImageDownloader mAbImageDownloader = null;
	private Dialog dialog;

	private String comefrome;
	private GetUserInfoListResponseObject mResponseObject;

	/**
	 * mAllData holds the users left after the rank toggles; mAllMemberData holds every fetched
	 * user and is what counting and the result read. countSelect and the finish handler remove
	 * entries from mAllMemberData.
	 */
	private List<UserDetailInfo> mAllData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mAllMemberData = new ArrayList<UserDetailInfo>();

	/**
	 * Users split by rank 1 to 4, filled by setdata, so a rank toggle can remove or restore its
	 * whole group in mAllData.
	 */
	private List<UserDetailInfo> mPurpleData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mOrangeData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mBlueData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mGreenData = new ArrayList<UserDetailInfo>();
	private List<UserDetailInfo> mChoosedData = new ArrayList<UserDetailInfo>();

	private TextView mTxtPurple;
	private TextView mTxtOrange;
	private TextView mTxtBlue;
	private TextView mTxtGreen;
	private TextView mSelectBg;
	private ProgressDialog mProgress;
	private RelativeLayout mRelativeLayout_tag;
	private RelativeLayout mRelativeLayout_search;
	private RelativeLayout mRelativeLayout_Purple;
	private RelativeLayout mRelativeLayout_Orange;
	private RelativeLayout mRelativeLayout_Blue;
	private RelativeLayout mRelativeLayout_Green;
	private LinearLayout mLinLayoutBg;
	private LinearLayout mLinLayoutTag;
	/**
	 * Number of selected users in mAllMemberData at the last countSelect; shown in the chosen
	 * dialog and returned as "number".
	 */
	private int checkNum = 0;
	/**
	 * True when the select-all button currently clears every row instead of selecting it; set by
	 * countSelect.
	 */
	private boolean mBlnAllChoose = false;
	private Task mTaskInfo;
	private String mStrManagerId;
	private View rootView;
	/**
	 * True means that rank's users are in mAllData; initData sets all four to true, matching
	 * setdata putting every user into mAllData.
	 */
	private Boolean mIsFocusPurple = false;
	private Boolean mIsFocusOrange = false;
	private Boolean mIsFocusBlue = false;
	private Boolean mIsFocusGreen = false;
	private List<IMUserInfo> mIMUserInfo = new ArrayList<IMUserInfo>();
	/**
	 * In multi-choice mode, users already on the task, read from the static
	 * TaskMemberActivity.mAddChooseData; these rows show the join label instead of a checkbox.
	 */
	private List<TaskUser> mChoosedTaskUser = new ArrayList<TaskUser>();
	private UserDetailInfo mHeadChoosedData = new UserDetailInfo();
	/**
	 * Gates the finish button; it stays false until countSelect runs, so finish does nothing
	 * before the first row tap, toggle or search.
	 */
	private boolean mIsClicked;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailylog_add_memberchoose);
		// initData reads the views that findView binds, and addAction attaches listeners to them,
		// so this order must hold.
		findView();
		initData();
		addAction();

		// 加载动画
		overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the app-wide exit flag is set, any resumed screen closes itself; otherwise it
		// records itself with Control as the current activity.
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	/**
	 * Appends each user to both lists and to the bucket for its rank; ranks outside 1 to 4 go only
	 * into the two lists. Because it appends, each call adds to what earlier calls stored.
	 */
	public void setdata(UserDetailInfo[] User_Data) {
		for (UserDetailInfo Userdata : User_Data) {
			mAllMemberData.add(Userdata);
			mAllData.add(Userdata);
			switch (Userdata.getRank()) {
			case 1:
				mPurpleData.add(Userdata);
				break;
			case 2:
				mOrangeData.add(Userdata);
				break;
			case 3:
				mBlueData.add(Userdata);
				break;
			case 4:
				mGreenData.add(Userdata);
				break;

			default:
				break;
			}
		}
		// The adapter gets a fresh array, which setmData sorts in place, so mAllData keeps its own
		// order.
		mAdapter.setmData(mAllData
				.toArray(new UserDetailInfo[mAllData.size()]));
		mAdapter.notifyDataSetChanged();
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
		mTxtPurple = (TextView) findViewById(R.id.mTxtPurple);
		mTxtOrange = (TextView) findViewById(R.id.mTxtOrange);
		mTxtBlue = (TextView) findViewById(R.id.mTxtBlue);
		mTxtGreen = (TextView) findViewById(R.id.mTxtGreen);
		mSelectBg = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumbbg);
		mLinLayoutBg = (LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_bg);
		mLinLayoutTag = (LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_tag);
		mRelativeLayout_tag = (RelativeLayout) findViewById(R.id.TagView);
		mRelativeLayout_search = (RelativeLayout) findViewById(R.id.search_relativelayout);
		mRelativeLayout_Purple = (RelativeLayout) findViewById(R.id.RelativeLayout_Purple);
		mRelativeLayout_Orange = (RelativeLayout) findViewById(R.id.RelativeLayout_Orange);
		mRelativeLayout_Blue = (RelativeLayout) findViewById(R.id.RelativeLayout_Blue);
		mRelativeLayout_Green = (RelativeLayout) findViewById(R.id.RelativeLayout_Green);
	}

	@Override
	public void initData() {
		// 接受传递的信息(数据)
		EventBus.getDefault().register(this);
		// Left open until mHandler receives the user list reply, which closes it first thing.
		mProgress = BaseHelper.showProgress(this, null, "", false, true);
		
		// The three single-choice modes hide the counters and select-all; only the multi-choice
		// branch reads the existing task users and the manager id.
		comefrome = (String) getIntent().getExtras().get("来自");
		if (comefrome.equals("任务负责人")) {
			mHeadChoosedData = (UserDetailInfo) getIntent().getSerializableExtra("Manager");
			mTxtSelectNumber.setVisibility(View.GONE);
			mTxtCanSelectNumber.setVisibility(View.GONE);
			mTxtSelectAll.setVisibility(View.GONE);
			mSelectBg.setVisibility(View.GONE);
		} else if (comefrome.equals("修改负责人")) {
			mTaskInfo = new Task();
			mTaskInfo = (Task) getIntent().getSerializableExtra("taskinfo");
			mTxtSelectNumber.setVisibility(View.GONE);
			mTxtCanSelectNumber.setVisibility(View.GONE);
			mTxtSelectAll.setVisibility(View.GONE);
			mSelectBg.setVisibility(View.GONE);
		} else if (comefrome.equals("atUser")) {
			// The IM users whose senders will be the only candidates shown; mHandler filters the
			// response against them.
			mIMUserInfo = (List<IMUserInfo>) getIntent().getSerializableExtra("IMUser");
			mTxtSelectNumber.setVisibility(View.GONE);
			mTxtCanSelectNumber.setVisibility(View.GONE);
			mTxtSelectAll.setVisibility(View.GONE);
			mSelectBg.setVisibility(View.GONE);
		} else {
			// The manager id marks the row that cannot be chosen and is dropped from counting by
			// countSelect.
			mChoosedTaskUser = TaskMemberActivity.mAddChooseData;
			mStrManagerId = (String) getIntent().getExtras().get("ManagerId");
		}
		
		// Asynchronous; mHandler receives what 1 with a "responseObject", or 2 and 3 with a
		// message to toast.
		Control.getControl().getUserService().getUserInfoList(this, mHandler, 0);

		mTxtCanSelectNumber.setVisibility(View.GONE);
		mIsFocusPurple = true;
		mIsFocusOrange = true;
		mIsFocusBlue = true;
		mIsFocusGreen = true;
		// mAllData is still empty here, so the adapter starts with an empty array until setdata
		// replaces it.
		mAdapter = new MyAdapter(TaskAddMemberChooseActivity.this,
				mAllData.toArray(new UserDetailInfo[mAllData.size()]));
		mLiv.setAdapter(mAdapter);

		// The search bar reports a query or a cleared field to mHandlerSearch.
		mSearchBar.setmHandler(mHandlerSearch);
	}

	@Override
	public void addAction() {
		// Each rank header toggles its group: when shown, it dims to 0.3 alpha and removes that
		// rank's users from mAllData; when hidden, it restores full alpha and appends them back.
		// Re-appended users land at the end of mAllData, but the adapter re-sorts, so the display
		// order doesn't change. flushListview then redraws and countSelect updates the select-all
		// label for the new row count.
		mRelativeLayout_Purple
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (mIsFocusPurple == true) {
							mIsFocusPurple = false;
							mRelativeLayout_Purple.setAlpha((float) 0.3);
							
							mAllData.removeAll(mPurpleData);
						} else {
							mIsFocusPurple = true;
							mRelativeLayout_Purple.setAlpha((float) 1);
							
							mAllData.addAll(mPurpleData);
						}
						flushListview();
						countSelect();
					}
				});
		// Same toggle for the rank 2 group.
		mRelativeLayout_Orange
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIsFocusOrange == true) {
							mIsFocusOrange = false;
							mRelativeLayout_Orange.setAlpha((float) 0.3);
							
							mAllData.removeAll(mOrangeData);
						} else {
							mIsFocusOrange = true;
							mRelativeLayout_Orange.setAlpha((float) 1);
							
							mAllData.addAll(mOrangeData);
						}
						flushListview();
						countSelect();
					}
				});
		// Same toggle for the rank 3 group.
		mRelativeLayout_Blue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsFocusBlue == true) {
					mIsFocusBlue = false;
					mRelativeLayout_Blue.setAlpha((float)0.3);
					mAllData.removeAll(mBlueData);
				} else {
					mIsFocusBlue = true;
					mRelativeLayout_Blue.setAlpha((float)1);
					mAllData.addAll(mBlueData);
				}
				flushListview();
				countSelect();
			}
		});
		// Same toggle for the rank 4 group.
		mRelativeLayout_Green
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIsFocusGreen == true) {
							mIsFocusGreen = false;
							mRelativeLayout_Green.setAlpha((float)0.3);
							
							mAllData.removeAll(mGreenData);
						} else {
							mIsFocusGreen = true;
							mRelativeLayout_Green.setAlpha((float)1);
							
							mAllData.addAll(mGreenData);
						}
						flushListview();
						countSelect();
					}
				});

		mTxtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLiv.setPullRefreshEnable(false);
		// The selected count opens a dialog listing the chosen users, where they can be
		// unselected.
		mTxtCanSelectNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Showdialog();
			}
		});
		// This label is visible only in multi-choice mode while nothing is selected, so tapping it
		// just reports that.
		mTxtSelectNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.dailyrecord_at_noneselect), Toast.LENGTH_SHORT).show();
			}
		});
		mTxtFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mIsClicked is true in single-choice modes and, in multi-choice mode, only when
				// at least one user is counted.
				if (mIsClicked == true) {
					mProgress = BaseHelper.showProgress(TaskAddMemberChooseActivity.this, null, "", false, false);
					List<UserDetailInfo> mChooseData = new ArrayList<UserDetailInfo>();
					List<TaskUser> mChooseTaskUser = new ArrayList<TaskUser>();
					UserDetailInfo mStrManager = new UserDetailInfo();
					// In multi-choice mode, entries matching mChoosedData are taken out of
					// mAllMemberData before the selected users are collected.
					if (comefrome.equals("添加任务成员")) {
						if (mChoosedData != null) {
							for (int i = 0; i < mChoosedData.size(); i++) {
								for (int j = 0; j < mAllMemberData.size(); j++) {
									if (mAllMemberData.get(j).getUserId()
											.equals(mChoosedData.get(i).getUserId())) {
										mAllMemberData.remove(mAllMemberData
												.get(j));
										break;
									}
								}
							}
						}
					}
					// The selected flags decide the result. In single-choice modes the row tap
					// keeps at most one flag set, so mStrManager is that user, or the blank object
					// when nobody is chosen.
					for (UserDetailInfo User : mAllMemberData) {
						if (User.isSelected()) {

							mChooseData.add(User);
							mStrManager = User;
						}
					}
					Intent intent = new Intent();
					// The picked user goes back as "creator" with result code 8.
					if (comefrome.equals("任务负责人") || comefrome.equals("atUser")) {
						intent.putExtra("creator", mStrManager);
						setResult(8, intent);
						finish();
					}  else {
						if (comefrome.equals("修改负责人")) {
							NewTaskService mTaskManager = Control.getControl().getNewTaskService();
							// The blank UserDetailInfo has no user id, so a null id means nothing
							// was picked.
							if (mStrManager.getUserId() == null) {
								BaseHelper.closeProgress(mProgress);
								Toast.makeText(getApplicationContext(),
										getString(R.string.dailyrecord_at_noneselect), Toast.LENGTH_SHORT).show();
							} else {
								// The server reply reaches mHandlerSuccess, which closes the
								// progress dialog and finishes on success.
								mTaskManager.modifyTaskManager(TaskAddMemberChooseActivity.this, mHandlerSuccess, mTaskInfo.getTaskId(),
										mStrManager.getUserId());
							}
						}else {
					 
						// Each chosen user becomes a TaskUser with rank, id, first name and
						// portrait. countSelect has already removed existing members and the
						// manager from mAllMemberData, so only new picks appear here.
						for (int i = 0; i < mChooseData.size(); i++) {
							TaskUser mTaskUser = new TaskUser();
							mTaskUser.setRank(mChooseData.get(i).getRank());
							mTaskUser.setTaskUserId(mChooseData.get(i).getUserId());
							mTaskUser.setUserName(mChooseData.get(i).getFirstName());
							mTaskUser.setUserImg(mChooseData.get(i).getPortrait());

							mChooseTaskUser.add(mTaskUser);
						}
						// The list goes back through the static field rather than the intent; the
						// intent carries only the count, with result code 10.
						TaskMemberActivity.mAddChooseData = mChooseTaskUser;
						intent.putExtra("number", checkNum);
						setResult(10, intent);
						finish();
						}
					}
				}
			}
		});
		// Sets or clears the flag on every row currently in the adapter, so only rows that pass
		// the search and rank filters are affected; countSelect then decides which flags count and
		// flips the label.
		mTxtSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (mBlnAllChoose == false) {
						mAdapter.getmData()[i]
								.setSelected(true);
						
					} else {
						mAdapter.getmData()[i]
								.setSelected(false);
					}

				}
				countSelect();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Case-insensitive substring match over first name, domain name and role name joined with no
	 * separator. For example, "Ann", "North" and "Clerk" become "annnorthclerk", so the query
	 * "nnno" matches across two fields. Only mAllData is searched, so hidden ranks stay hidden; a
	 * null or empty query restores the full filtered list.
	 */
	private void search(String search) {
		if (search != null && !search.equals("")) {
			List<UserDetailInfo> searchList = new ArrayList<UserDetailInfo>();

			for (UserDetailInfo User : mAllData) {
				if ((User.getFirstName() + User.getDomainName() + User
						.getRoleName())
						.toLowerCase().contains(search.toLowerCase())) {
					searchList.add(User);
				}
			}
			mAdapter.setmData(searchList
					.toArray(new UserDetailInfo[searchList.size()]));
		} else {
			if (mAdapter != null) {
				mAdapter.setmData(mAllData
						.toArray(new UserDetailInfo[mAllData.size()]));

			}
		}
		mAdapter.notifyDataSetChanged();
		// Any search, even an empty one, hides the tag view.
		mRelativeLayout_tag.setVisibility(View.GONE);
	}

	/**
	 * Caches the row's child views; defaultNameColors keeps the layout's own name color so ranks
	 * outside 1 to 4 can be restored on a recycled row.
	 */
	class ViewHolder {
		private TextView mTxtName;
		private ColorStateList defaultNameColors;
		private TextView mTxtStoreName;
		private ImageView mImgViewPhoto;
		private ImageView mCheckIsSelect;
		private RelativeLayout mReleLayout;
		private TextView mTextJoin;
		private TextView mTextManger;
	}

	/**
	 * List adapter over an array that is always sorted with PinyinComparator; only
	 * getPositionForSection is implemented for the section index.
	 */
	class MyAdapter extends BaseAdapter implements SectionIndexer {
		private AbImageDownloader mAbImageDownloader = null;
		private LayoutInflater mLayoutInflater;
		private UserDetailInfo[] mData;

		public MyAdapter(Context context, UserDetailInfo[] str) {
			mAbImageDownloader = new AbImageDownloader(context);
			mLayoutInflater = LayoutInflater.from(context);
			mData = str;
			// The constructor sorts only a non-empty array, while setmData sorts whatever it is
			// given.
			if (mData != null && mData.length > 0) {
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mLayoutInflater.inflate(
						R.layout.dailylog_atsomeone_item, null);
				holder.mTxtName = (TextView) convertView
						.findViewById(R.id.dailylog_atsomeone_item_txt_id);
				holder.defaultNameColors = holder.mTxtName.getTextColors();

				holder.mTxtStoreName = (TextView) convertView
						.findViewById(R.id.dailylog_atsomeone_item_txt_storename);
				
				holder.mTextJoin = (TextView) convertView
						.findViewById(R.id.dailylog_add_txt_join);
				holder.mTextManger = (TextView) convertView
						.findViewById(R.id.dailylog_add_txt_manager);
				
				holder.mImgViewPhoto = (ImageView) convertView
						.findViewById(R.id.dailylog_atsomeone_item_imgview_photo);
				holder.mCheckIsSelect = (ImageView) convertView
						.findViewById(R.id.dailylog_atsomeone_item_check_isselect);
				holder.mReleLayout = (RelativeLayout) convertView
						.findViewById(R.id.dailylog_atsomeone_item_relaview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep their last color, so every rank sets one, and the default case
			// puts the saved colors back.
			switch (mData[position].getRank()) {
			case 1:
				holder.mTxtName.setTextColor(getResources().getColor(
						R.color.purple));
				break;
			case 2:
				holder.mTxtName.setTextColor(getResources().getColor(
						R.color.orange));
				break;
			case 3:
				holder.mTxtName.setTextColor(getResources().getColor(
						R.color.blue));
				break;
			case 4:
				holder.mTxtName.setTextColor(getResources().getColor(
						R.color.green));
				break;

			default:
				holder.mTxtName.setTextColor(holder.defaultNameColors);
				break;
			}
			holder.mTxtName.setText(mData[position].getFirstName());
			// The subtitle is the display position when it is non-empty, otherwise domain name and
			// role name joined directly.
			String domainName = mData[position].getDisplayPosition();
			if(domainName != null && domainName.length() > 0){
				holder.mTxtStoreName.setText(domainName);
			} else {
				holder.mTxtStoreName.setText(mData[position].getDomainName()
						+ mData[position].getRoleName());
			}
			// The placeholder is set first so a recycled row doesn't show the previous user's
			// photo while the download runs.
			holder.mImgViewPhoto
					.setImageResource(R.drawable.image_im_head1);
			if (mData[position].getPortrait() != null) {
				mAbImageDownloader.display(holder.mImgViewPhoto,
						mData[position].getPortrait());
			}
			// In multi-choice mode the manager's row shows only the manager label. A user already
			// on the task shows the join label and no checkbox; everyone else shows the checkbox.
			// The inner loop resets to the checkbox on each miss and breaks on a hit, so the final
			// state says whether any existing task user matched; an empty list leaves the
			// checkbox.
			holder.mTextManger.setVisibility(View.GONE);
			if (comefrome.equals("添加任务成员")) {
				if (mChoosedTaskUser != null) {
					if (!mData[position].getUserId().equals(mStrManagerId)) {
						holder.mTextJoin.setVisibility(View.GONE);
						holder.mCheckIsSelect.setVisibility(View.VISIBLE);
						holder.mTextManger.setVisibility(View.GONE);
					for (int i = 0; i < mChoosedTaskUser.size(); i++) {
						if (mData[position].getUserId().equals(
								mChoosedTaskUser.get(i).getTaskUserId())) {
							holder.mTextJoin.setVisibility(View.VISIBLE);
							holder.mCheckIsSelect.setVisibility(View.GONE);
							break;
						}else {
							holder.mTextJoin.setVisibility(View.GONE);
							holder.mCheckIsSelect.setVisibility(View.VISIBLE);
						}
					}
					}else {
						holder.mTextJoin.setVisibility(View.GONE);
						holder.mCheckIsSelect.setVisibility(View.GONE);
						holder.mTextManger.setVisibility(View.VISIBLE);
					}
				} else if (mData[position].getUserId().equals(mStrManagerId)) {
					holder.mTextJoin.setVisibility(View.GONE);
					holder.mCheckIsSelect.setVisibility(View.GONE);
					holder.mTextManger.setVisibility(View.VISIBLE);
				}
			}
			// Final copy so the click listener below can update this row's checkbox image.
			final ViewHolder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Single choice: selecting clears the flag on every user in mAllMemberData
					// first and redraws so other rows lose their tick. Tapping the chosen row
					// again clears it, leaving nothing selected.
					if (comefrome.equals("任务负责人") || comefrome.equals("修改负责人") || comefrome.equals("atUser")) {
						// Single selection: clear any previous choice first
						if (mData[position].isSelected() == false) {
							for (int i = 0; i < mAllMemberData.size(); i++) {
								if (mAllMemberData.get(i).isSelected()) {
									mAllMemberData.get(i).setSelected(
											false);
									notifyDataSetChanged();
								}
							}
							mData[position]
									.setSelected(true);
							countSelect();
							holder1.mCheckIsSelect
									.setImageResource(R.drawable.button_choose2_dlb11);
						} else {
			
							mData[position]
									.setSelected(false);
							countSelect();
							holder1.mCheckIsSelect
									.setImageResource(R.drawable.button_choose1_dlb11);
						}
					}else {
					
						// Multi choice just flips this user's flag; the image is changed at once
						// for immediate feedback, and countSelect refreshes the counters.
						if (mData[position].isSelected() == false) {
							mData[position]
									.setSelected(true);
							countSelect();
							holder1.mCheckIsSelect
									.setImageResource(R.drawable.button_choose2_dlb11);
						} else {
					
							mData[position]
									.setSelected(false);
							countSelect();
							holder1.mCheckIsSelect
									.setImageResource(R.drawable.button_choose1_dlb11);
						}
					}
		
				}
			});
			// The image is always re-derived from the flag, so recycled rows show the right state
			// for their new user.
			if (mData[position].isSelected()){
			
				holder1.mCheckIsSelect
						.setImageResource(R.drawable.button_choose2_dlb11);
			}else {
				
				holder1.mCheckIsSelect
						.setImageResource(R.drawable.button_choose1_dlb11);
			}

			return convertView;
		}

		/**
		 * Scans the sorted rows for the first name whose converted first character, uppercased,
		 * has the code of section, and returns that index plus one. For example, section 65
		 * matches a first character 'A'. Returns -1 when none match or every name is empty.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < mData.length; i++) {
				if (mData[i].getFirstName() != null
						&& mData[i].getFirstName().length() > 0) {
					String l = PingYinUtil.converterToFirstSpell(
							mData[i].getFirstName()).substring(0, 1)
							.toUpperCase();
					char firstChar = l.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i + 1;
					}
				}
			}
			return -1;
		}

		/**
		 * Only position lookup is supported; sections are not listed and every position reports
		 * section 0.
		 */
		@Override
		public int getSectionForPosition(int arg0) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		public UserDetailInfo[] getmData() {
			return mData;
		}

		/**
		 * Sorts the given array in place, so callers pass a freshly built array instead of a
		 * shared one.
		 */
		public void setmData(UserDetailInfo[] mData) {

			this.mData = mData;

			Arrays.sort(this.mData, new PinyinComparator());
		}

	}

	/**
	 * The progress dialog from initData closes on every reply, success or failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				mResponseObject = (GetUserInfoListResponseObject) msg.getData()
						.get(
								"responseObject");
				if (mResponseObject != null) {
					// The pinyin of each first name is stored on the user before the lists are
					// built and sorted.
					UserDetailInfo[] users = mResponseObject.getData();
					
					for (UserDetailInfo user : users) {
						user.setFirstPing(PingYinUtil.getPingYin(user.getFirstName()));
					}

			
			// atUser keeps only users whose id equals a sender id of the passed IM users. The
			// loops run per IM entry, so a sender appearing in two entries adds that user twice.
			// An empty or null IM list leaves an empty screen.
			if (comefrome.equals("atUser")) {
				List<UserDetailInfo> mData = new ArrayList<UserDetailInfo>();
					if (mIMUserInfo != null && mIMUserInfo.size() > 0) {
						for (int i = 0; i < mIMUserInfo.size(); i++) {
							for (int j = 0; j < mResponseObject.getData().length; j++) {
								if (mIMUserInfo.get(i).getSenderID().equals(mResponseObject.getData()[j].getUserId())) {
									mData.add(mResponseObject.getData()[j]);
								}
							}
						}
					}

				// setRank writes the per-rank counts into the tag labels; setdata fills the lists
				// and the adapter.
				setRank(mData.toArray(new UserDetailInfo[mData.size()]));
				setdata(mData.toArray(new UserDetailInfo[mData.size()]));
			} else {
				if (comefrome.equals("任务负责人")) {

					setRank(mResponseObject.getData());
					setdata(mResponseObject.getData());
					// Marks the manager passed in the intent. The flag is set on the same objects
					// the lists hold, so the adapter and countSelect see it.
					if (mHeadChoosedData != null) {
						for (int i = 0; i < mResponseObject.getData().length; i++) {
							if (mHeadChoosedData.getUserId().equals(
									mResponseObject.getData()[i].getUserId())) {
								mResponseObject.getData()[i].setSelected(true);
								break;
							}
						}
					}
				} else if (comefrome.equals("修改负责人")) {
					setRank(mResponseObject.getData());
					setdata(mResponseObject.getData());
					// Marks the task's current manager so it shows ticked; the search stops at the
					// first id match.
					if (mTaskInfo != null && mTaskInfo.getManagerId() != null) {

						for (int i = 0; i < mResponseObject.getData().length; i++) {
							String user_Name = mResponseObject.getData()[i].getUserId();
		
							if (mTaskInfo.getManagerId().equals(user_Name)) {
								mResponseObject.getData()[i].setSelected(true);
								break;
							}
						}
					}
				} else {
					// Multi-choice mode marks every user already on the task as selected;
					// countSelect later removes these users from mAllMemberData, so they are not
					// counted or returned.
					setRank(mResponseObject.getData());
					setdata(mResponseObject.getData());
					for (int i = 0; i < mResponseObject.getData().length; i++) {
						if (mChoosedTaskUser != null) {
							for (int j = 0; j < mChoosedTaskUser.size(); j++) {
								if (mChoosedTaskUser.get(j).getTaskUserId()
										.equals(mResponseObject.getData()[i]
												.getUserId())) {
									mResponseObject.getData()[i].setSelected(true);
								}
							}
						}
					}

				}
			}
				}
				break;
				
			// Codes 2 and 3 are failures, shown as toasts with the "response" or "errorDesc" text.
			case 2:
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				Tool.showToast(data.getString("errorDesc", ""));
				
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Builds the chosen-users dialog. ChooseData is a snapshot of the flagged users in
	 * mAllMemberData taken when the dialog opens, and the grid adapter reads only that snapshot.
	 */
	private void Showdialog() {

		View chosedView = LayoutInflater.from(this).inflate(
				R.layout.dailylog_atsomeone_chosedview, null);

		final TextView mTxtChosedNumber = (TextView) chosedView
				.findViewById(R.id.dailylog_atsomeone_chosedview_txt);
	
		ImageView deleteImg = (ImageView) chosedView
				.findViewById(R.id.dailylog_atsomeone_chosedview_img_del);

		dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(chosedView);
		dialog.show();

	
		List<UserDetailInfo> ChooseData = new ArrayList<UserDetailInfo>();
		
		// Entries matching mChoosedData are dropped from mAllMemberData first, as in the finish
		// handler.
		if (mChoosedData != null) {
			for (int i = 0; i < mChoosedData.size(); i++) {
				for (int j = 0; j < mAllMemberData.size(); j++) {
					if (mAllMemberData.get(j).getUserId()
							.equals(mChoosedData.get(i).getUserId())) {
						mAllMemberData.remove(mAllMemberData.get(j));
						break;
					}
				}
			}
		}
		
		for (UserDetailInfo User : mAllMemberData) {
			if (User.isSelected()) {

				ChooseData.add(User);
			}
		}
	
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Header text is the prefix string, checkNum, then the suffix string; it is rewritten
		// after each removal.
		mTxtChosedNumber.setText(getString(R.string.dailyrecord_at_personofselected)+checkNum+getString(R.string.dailyrecord_at_man));

		// Local class so it can read ChooseData and mTxtChosedNumber from this call.
		class MyChosedAdapter extends BaseAdapter {

			private LayoutInflater mLayoutInflater;
			private View rootView;
			private Context context;

			private AbImageDownloader mAbImageDownloader = null;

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

			class ViewHolder {
				private TextView mTxtChosedName;
				private ColorStateList defaultNameColors;
				private ImageView mImgViewChosedPhoto;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mLayoutInflater.inflate(
							R.layout.dailylog_atsomeone_chosedview_item, null);
					holder.mTxtChosedName = (TextView) convertView
							.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
					holder.defaultNameColors = holder.mTxtChosedName.getTextColors();
					holder.mImgViewChosedPhoto = (ImageView) convertView
							.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Same rank coloring as the main list, with the saved colors for other ranks.
				switch (ChooseData.get(position).getRank()) {
				case 1:
					holder.mTxtChosedName.setTextColor(getResources().getColor(
							R.color.purple));
					break;
				case 2:
					holder.mTxtChosedName.setTextColor(getResources().getColor(
							R.color.orange));
					break;
				case 3:
					holder.mTxtChosedName.setTextColor(getResources().getColor(
							R.color.blue));
					break;
				case 4:
					holder.mTxtChosedName.setTextColor(getResources().getColor(
							R.color.green));
					break;

				default:
					holder.mTxtChosedName.setTextColor(holder.defaultNameColors);
					break;
				}

				holder.mTxtChosedName.setText(ChooseData.get(position)
						.getFirstName());
				holder.mImgViewChosedPhoto
						.setImageResource(R.drawable.image_im_head1);
				if (ChooseData.get(position).getPortrait() != null) {
					mAbImageDownloader.display(holder.mImgViewChosedPhoto,
							ChooseData.get(position).getPortrait());
				}
				// Tapping a photo unselects that user by clearing the flag on the matching
				// response entries, which are the same objects the main list shows. It then drops
				// the user from the snapshot and refreshes both grids, the count and the header.
				holder.mImgViewChosedPhoto
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < mResponseObject.getData().length; i++) {
									if (mResponseObject.getData()[i]
											.getUserId().equals(
													ChooseData.get(position)
															.getUserId())) {
										mResponseObject.getData()[i]
												.setSelected(false);
									}
								}
								// Removal is by index; notifyDataSetChanged rebinds the remaining
								// cells so their captured positions match again.
								ChooseData.remove(position);
								notifyDataSetChanged();
								mAdapter.notifyDataSetChanged();
						
								countSelect();
								mTxtChosedNumber.setText(getString(R.string.dailyrecord_at_personofselected)+checkNum+getString(R.string.dailyrecord_at_man));
							}
						});

				return convertView;
			}
		}

		final MyChosedAdapter ChosedData = new MyChosedAdapter(
				TaskAddMemberChooseActivity.this, rootView);
		GridView ChosedGridView = (GridView) chosedView
				.findViewById(R.id.dailylog_atsomeone_chosedview_gridview);
		// A transparent selector removes the grid's press highlight.
		ChosedGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ChosedGridView.setAdapter(ChosedData);

	}

	/**
	 * Recounts the selection and updates the finish button, the counters and the select-all label.
	 * In multi-choice mode it first removes users already on the task and the manager from
	 * mAllMemberData for good, so they are never counted or returned. addCount is how many of
	 * those users appear in the adapter's current rows.
	 */
	private void countSelect() {
		int count = 0;
		int addCount=0;
		if (comefrome.equals("任务负责人") || comefrome.equals("修改负责人") || comefrome.equals("atUser") ) {
			
		}else {
			if (mChoosedTaskUser != null) {
				for (int j = 0; j < mChoosedTaskUser.size(); j++) {
					for (int i = 0; i < mAllMemberData.size(); i++) {
						if (mAllMemberData.get(i).getUserId()
								.equals(mChoosedTaskUser.get(j).getTaskUserId())) {
							mAllMemberData.remove(mAllMemberData
									.get(i));
							break;
						}
					}
				}
			}
			if (mChoosedTaskUser != null) {
				for (int j = 0; j < mChoosedTaskUser.size(); j++) {
					for (int i = 0; i < mAdapter.getmData().length; i++) {
						
						if (mAdapter.getmData()[i].getUserId().equals(
								mChoosedTaskUser.get(j).getTaskUserId())) {
							addCount = addCount + 1;
	
							break;
						}
					}
				}
			}
			if (mStrManagerId != null) {
				for (int j = 0; j < mAllMemberData.size(); j++) {
					if (mAllMemberData.get(j).getUserId()
							.equals(mStrManagerId)) {
						mAllMemberData.remove(mAllMemberData
								.get(j));
						break;
					}
				}
				for (int i = 0; i < mAdapter.getmData().length; i++) {
					if (mAdapter.getmData()[i].getUserId().equals(mStrManagerId)) {
						addCount = addCount + 1;
					
						break;
					}
				}
			}
			
	
		}
	
		
		// Counts flags across all of mAllMemberData, so users hidden by a rank toggle or a search
		// still count.
		for (int i = 0; i < mAllMemberData.size(); i++) {
			if (mAllMemberData.get(i).isSelected()) {
				count++;
			}
		}
		checkNum = count;
		mTxtCanSelectNumber.setText(count+"");
		// Single-choice modes always enable finish, and the finish handler checks whether anyone
		// was actually picked; multi-choice mode needs at least one counted user.
		if ( comefrome.equals("任务负责人") || comefrome.equals("修改负责人") || comefrome.equals("atUser")) {
			mIsClicked = true;
			
		}else {
			if (checkNum != 0) {
				mIsClicked = true;
				mTxtSelectNumber.setVisibility(View.GONE);
				mTxtCanSelectNumber.setVisibility(View.VISIBLE);
			}else {
				mIsClicked = false;
				mTxtSelectNumber.setVisibility(View.VISIBLE);
				mTxtCanSelectNumber.setVisibility(View.GONE);
			}
			
		}
		if (mIsClicked) {
			mTxtFinish.setBackgroundResource(R.drawable.input_seltred100);
		}else {
			mTxtFinish.setBackgroundResource(R.drawable.input_selt904);
		}
		// The label switches to "cancel all" when every selectable visible row is ticked. For
		// example, with 10 visible rows, 2 already on the task and 1 manager, addCount is 3, so 7
		// selected users give 10 - 3 <= 7.
		if (count >= mAllData.size()||(mAdapter.getmData().length- addCount) <= count) {
			mBlnAllChoose = true;
			mTxtSelectAll.setText(getString(R.string.dailyrecord_at_cancel_all));
		}else {
			mBlnAllChoose = false;
			mTxtSelectAll.setText(getString(R.string.dailyrecord_at_allselect));
		}

	}

	/**
	 * Counts users per rank 1 to 4 into the four tag labels; other ranks are not counted, and a
	 * null array leaves the labels unchanged.
	 */
	private void setRank(UserDetailInfo[] data) {
		if (data != null) {
	
			int purple = 0;
			int orange = 0;
			int blue = 0;
			int green = 0;
			for (UserDetailInfo user : data) {
				switch (user.getRank()) {
				case 1:
					purple++;
					break;
				case 2:
					orange++;
					break;
				case 3:
					blue++;
					break;
				case 4:
					green++;

					break;

				default:
					break;
				}
			}
			mTxtPurple.setText(purple + "");
			mTxtOrange.setText(orange + "");
			mTxtBlue.setText(blue + "");
			mTxtGreen.setText(green + "");
		}
	}
	/**
	 * Pushes the whole filtered mAllData to the adapter, which replaces any search result on
	 * screen.
	 */
	private void flushListview() {
		if (mAllData != null && mAdapter != null) {
			mAdapter.setmData(mAllData
					.toArray(new UserDetailInfo[mAllData.size()]));
			mAdapter.notifyDataSetChanged();
		}
	
	
}
	/**
	 * what 2 means the search field was cleared and restores the list; what 1 carries the query
	 * under "search". Both recount, since the visible row count drives the select-all label.
	 */
	private Handler mHandlerSearch = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:

				search("");
				countSelect();
				break;
			case 1:
				
				// The keyboard is hidden only when some view has focus, because the window token
				// comes from that view.
				if (TaskAddMemberChooseActivity.this.getCurrentFocus() != null) {
					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							TaskAddMemberChooseActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				Bundle bundle = msg.getData();
				String search = bundle.getString("search");
				search(search);
				countSelect();
				break;

			}
		}

	};

	
	/**
	 * On success copies the returned tag strings into a local list; a failed result or codes 2 and
	 * 3 show a toast.
	 */
	private Handler mHandlerGetUserExistTagToAdd = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				if (data.getBoolean("isSuccess")) {
					GetUserExistTagResponseObject Tag_data = (GetUserExistTagResponseObject) data
							.getSerializable("responseObject");
	
					List<String> list = new ArrayList<String>();

					if (Tag_data.getData() != null
							&& Tag_data.getData().length > 0) {
						for (String tag : Tag_data.getData()) {

							list.add(tag);
						}

					}

					
				}

				else {
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};
	/**
	 * Reply to the manager change: closes the progress dialog, and on success posts 0 tagged
	 * "taskinforRefresh" on EventBus for subscribers, then closes; failures only toast.
	 */
	private Handler mHandlerSuccess = new Handler() {
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				if (data.getBoolean("isSuccess")) {
					Tool.showToast(R.string.success);
					EventBus.getDefault().post(0,"taskinforRefresh");
					finish();
				} else {
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};
	
	
	/**
	 * Closes any open progress dialog before the window goes away, then plays the slide-out
	 * animation that pairs with the slide-in in onCreate.
	 */
	@Override
	public void finish() {
		BaseHelper.closeProgress(mProgress);
		super.finish();
		overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the register in initData so EventBus drops its reference to this activity.
		EventBus.getDefault().unregister(this);
	}

}
