/*
 * Lets the user pick which members of a log book to mention, then returns the picks to the caller.
 * It reads a LogBook from the "logBook" intent extra, drops the signed-in user, and lists the rest
 * through MyAdapter. Search swaps that adapter's array for a filtered one. Each selected flag
 * lives on the LogBookUser objects themselves, so the full list, the filtered array and the
 * chosen-people dialog all see the same flags. After each change, countSelect recounts the shown
 * rows and updates the counters and the select-all label. Finish returns the selected users with
 * result code 10.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 日志@某人
 */
public class DailyLogAtSomeoneActivity extends BaseActivity implements ActivityInterface {
	private TextView mTxtCancel;//取消
	private TextView mTxtFinish;//完成
	private TextView mTxtSelectAll;//全选
	private TextView mTxtSelectNumber;//选择人数
	private TextView mTxtCanSelectNumber;//可选人数
	private Searchbar mSearchBar;//模糊搜索
	private MyAdapter mAdapter;
	private XListView mLiv;
	/**
	 * Set by countSelect: true once at least one shown row is selected.
	 */
	private boolean mIsClicked;
	/**
	 * Created anew on each Showdialog call and dismissed by its close icon.
	 */
	private Dialog dialog;
	private View rootView;
	/**
	 * 日志成员（不含当前用户）
	 */
	private LinkedList<LogBookUser> logBookUsers = new LinkedList<LogBookUser>();

	/**
	 * Selected count among the rows the adapter currently shows, not the full member list; a
	 * search can change it without any tap.
	 */
	private int checkNum = 0; //记录选中的条目数量

	/**
	 * True when every shown row is selected, so the next select-all click clears the flags instead
	 * of setting them.
	 */
	private boolean mBlnAllChoose = false;//全选操作
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds the content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailylog_atsomeone);
		
		// Order matters: initData uses the views that findView binds, and the select-all handler
		// in addAction needs the adapter built in initData.
		findView();
		initData();
		addAction();
		// Slide-in animation; finish plays the matching slide-out.
		overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the app is exiting, the screen closes as soon as it resumes; otherwise it registers
		// itself with Control as the current activity.
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}
	};

	@Override
	public void findView() {
		mLiv = (XListView) findViewById(R.id.dailylog_atsomeone_liv);
		mTxtSelectAll = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectall);
		mTxtCancel = (TextView) findViewById(R.id.dailylog_atsomeone_txt_cancel);
		mTxtFinish = (TextView) findViewById(R.id.dailylog_atsomeone_txt_finish);
		mTxtSelectNumber = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumb);
		mTxtCanSelectNumber = (TextView) findViewById(R.id.dailylog_atsomeone_txt_canselectnumb);
		mSearchBar = (Searchbar) findViewById(R.id.dailylog_atsomeone_searchbar);
	}

	@Override
	public void initData() {
		// Kept hidden until countSelect finds a selection.
		mTxtCanSelectNumber.setVisibility(View.GONE);
		// There is no null check, so a caller that omits the "logBook" extra makes the next line
		// throw.
		LogBook logBook = (LogBook) getIntent().getSerializableExtra("logBook");//把LogBook实体类取过来
		for (LogBookUser user : logBook.getLogBookUser()) {
				// Members are compared by user id with equals, so every member needs a non-null
				// id.
				if (!user.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
					logBookUsers.add(user);
				}
		}

		// The array holds the same objects as logBookUsers, so a flag set through the adapter is
		// also seen in the full list.
		mAdapter = new MyAdapter(this, logBookUsers.toArray(new LogBookUser[logBookUsers.size()]));
		mLiv.setAdapter(mAdapter);
		// The search bar reports submit and clear events to mHandlerSearch as messages.
		mSearchBar.setmHandler(mHandlerSearch);
		// Members that arrive already flagged as selected are counted from the start.
		countSelect();
	}

	@Override
	public void addAction() {
		//取消
		mTxtCancel.setOnClickListener(v -> finish());
		mLiv.setPullRefreshEnable(false);
		//可选人数
		mTxtCanSelectNumber.setOnClickListener(v -> Showdialog());
		//是否选中人数
		mTxtSelectNumber.setOnClickListener(v -> Toast.makeText(getApplicationContext(),getString(R.string.dailyrecord_at_noneselect), Toast.LENGTH_SHORT).show());
		//完成事件
		mTxtFinish.setOnClickListener(v -> {
			// Scans the full member list rather than the adapter's array.
			List<LogBookUser> listUserDetail = new ArrayList<LogBookUser>();
			if (mAdapter != null) {
				// Users are collected from the full member list, so a selected user hidden by the
				// search text is still returned.
				for (LogBookUser userDetailInfo : logBookUsers) {
					if (userDetailInfo.isSelected()) {
						listUserDetail.add(userDetailInfo);
					}
				}
			}
			Intent mIntent = new Intent();
			mIntent.putExtra("listUserDetail", (Serializable) listUserDetail);//获得选中数据
			mIntent.putExtra("number", listUserDetail.size());
			// Result code 10, with the chosen users under "listUserDetail" and their count under
			// "number".
			DailyLogAtSomeoneActivity.this.setResult(10, mIntent);//数据回传
			DailyLogAtSomeoneActivity.this.finish();
		});
		
		//全选事件
		mTxtSelectAll.setOnClickListener(v -> {
			// Only the shown rows are touched, so select-all during a search affects just the
			// matches; mBlnAllChoose does not change inside the loop, so every row gets the same
			// value.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mBlnAllChoose == false) {
					mAdapter.getmData()[i].setSelected(true);
				} else {
					mAdapter.getmData()[i].setSelected(false);
				}
			}
			countSelect();
			mAdapter.notifyDataSetChanged();
		});
	}
	
	/**
	 * Case-insensitive substring match on the user name; for example "li" matches both "Li Na" and
	 * "Ali". A null or empty value restores the full list, and any member with a null name makes
	 * the match throw.
	 */
	private void search(String value) {
		if (value != null && !value.equals("")) {
			List<LogBookUser> data = new ArrayList<LogBookUser>();
			for (LogBookUser logBookUser : logBookUsers) {
				if (logBookUser.getUserName().toLowerCase().contains(value.toLowerCase())) {
					data.add(logBookUser);
				}
			}
			// Unlike the other branch, this one assumes the adapter exists.
			mAdapter.setmData(data.toArray(new LogBookUser[data.size()]));
		} else {
			if (mAdapter != null) {
				mAdapter.setmData(logBookUsers.toArray(new LogBookUser[logBookUsers.size()]));
			}
		}
		if(mAdapter!=null)
			mAdapter.notifyDataSetChanged();
	};
	
	/**
	 * Message 1 carries submitted text under the key "search"; message 2 comes when the box is
	 * emptied. Any other code is ignored.
	 */
	private Handler mHandlerSearch = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {// 点击模糊搜索
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				String value = msg.getData().getString("search");	//搜索内容
				search(value);
				// A recount is needed because countSelect counts only the shown rows, and the
				// search just changed them.
				countSelect();
				break;
			}
			case 2: {// 当编辑框无内容时会触发
				search("");
				countSelect();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 弹出被选中的人的详情
	 */
	private void Showdialog() {
		
		// Dialog grid of the currently selected people; tapping a photo deselects that person.
		View view = LayoutInflater.from(this).inflate(R.layout.dailylog_atsomeone_chosedview, null);
		TextView mTxtChosedNumber = (TextView) view.findViewById(R.id.dailylog_atsomeone_chosedview_txt);
		ImageView imgDel = (ImageView) view.findViewById(R.id.dailylog_atsomeone_chosedview_img_del);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		// Declared final so the local adapter and its click handlers can share this list.
		final List<LogBookUser> listUserDetail = new ArrayList<LogBookUser>();
		//关闭弹出的View
		imgDel.setOnClickListener(v -> {
			dialog.dismiss();
		});
		
		// Collected from the adapter's current array, so while a filter is active only selected
		// matches are listed, consistent with checkNum in the header.
		for (LogBookUser userDetailInfo : mAdapter.getmData()) {
			if (userDetailInfo.isSelected()) {
				listUserDetail.add(userDetailInfo);
			}
		}
		mTxtChosedNumber.setText(String.valueOf(getString(R.string.dailyrecord_at_personofselected)+checkNum+
				getString(R.string.dailyrecord_at_man)));

		final class MyChosedAdapter extends BaseAdapter {
			private LayoutInflater mLayoutInflater;
			private AbImageDownloader mAbImageDownloader = null;// 自定义图片加载类
			private View rootView;
			private Context context;

			class ViewHolder {

				private ImageView mImgViewChosedPhoto;

				private TextView mTxtChosedName;

				/**
				 * The layout's own name color, saved so a recycled cell with an unranked user gets
				 * it back.
				 */
				private ColorStateList defaultNameColors;

			}

			public MyChosedAdapter(Context context,View rootView) {
				mAbImageDownloader = new AbImageDownloader(context);
				mLayoutInflater = LayoutInflater.from(context);
				this.rootView = rootView;
				this.context = context;
			}

			@Override
			public int getCount() {
				return listUserDetail.size();
			}

			@Override
			public Object getItem(int position) {
				return listUserDetail.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				final View view;
				if (convertView == null) {
					holder = new ViewHolder();
					view = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_chosedview_item, null);
					holder.mTxtChosedName = (TextView) view.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
					holder.defaultNameColors = holder.mTxtChosedName.getTextColors();
					holder.mImgViewChosedPhoto = (ImageView) view.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					view = convertView;
				}
				// Ranks 1 to 4 pick a color; any other rank restores the name's layout color.
				switch (listUserDetail.get(position).getRank()) {
				case 1:
					holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.purple));
					break;
				case 2:
					holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.orange));
					break;
				case 3:
					holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.blue));
					break;
				case 4:
					holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.green));
					break;
				default:
					holder.mTxtChosedName.setTextColor(holder.defaultNameColors);
					break;
				}
				holder.mTxtChosedName.setText(listUserDetail.get(position).getUserName());
				// The placeholder goes in first so a recycled cell never keeps the previous user's
				// photo while a thumbnail loads.
				holder.mImgViewChosedPhoto.setImageResource(R.drawable.image_im_head1);
				if (listUserDetail.get(position).getThumbUrl() != null) {
					mAbImageDownloader.display(holder.mImgViewChosedPhoto, listUserDetail.get(position).getThumbUrl());
				}
				
				// Clears the flag on every member whose id matches, drops the entry from the
				// dialog list, then refreshes both adapters and the header count. The grid
				// re-binds after the notify call, so each cell's captured position matches the
				// shortened list.
				holder.mImgViewChosedPhoto.setOnClickListener(v -> {
					int size = logBookUsers.size();
					for (int i = 0; i < size; i++) {
						if (logBookUsers.get(i).getUserId().equals(listUserDetail.get(position).getUserId())) {
							logBookUsers.get(i).setSelected(false);
						}
					}
					listUserDetail.remove(position);
					this.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					countSelect();
					mTxtChosedNumber.setText(String.valueOf(getString(R.string.dailyrecord_at_personofselected)+checkNum+
							getString(R.string.dailyrecord_at_man)));
				});
				try {
					File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/交接本.txt");
					FileOutputStream fos = new FileOutputStream(sdCardDir, true);
					// 将字节写入文件输出流
					fos.write(("选人("+position+") ："+System.currentTimeMillis()+"\n").getBytes("UTF-8"));

					// 关闭文件输出流
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return view;
			}

		}

		// rootView is handed over as it stands on the activity.
		MyChosedAdapter adapter = new MyChosedAdapter(this, rootView);

		GridView gv = (GridView) view.findViewById(R.id.dailylog_atsomeone_chosedview_gridview);
		// A transparent selector hides the grid's press highlight.
		gv.setSelector(new ColorDrawable(0));
		gv.setAdapter(adapter);
		
	}

	/**
	 * 提示框显示选中人数
	 */
	private void countSelect() {
		// Example: 5 shown rows, 2 flagged, gives checkNum 2; the count view shows "2" and
		// replaces the none-selected hint, and because 2 is not 5 the label offers select-all.
		int num = 0;
		for (int i = 0; i < mAdapter.getmData().length; i++) {
			if (mAdapter.getmData()[i].isSelected()) {
				num ++;
			}
		}

		checkNum = num;
		mTxtCanSelectNumber.setText(String.valueOf(num));
		if (checkNum != 0) {
			mIsClicked = true;//点击
			mTxtSelectNumber.setVisibility(View.GONE);
			mTxtCanSelectNumber.setVisibility(View.VISIBLE);
			
		} else {
			mIsClicked = false;//未点击
			mTxtSelectNumber.setVisibility(View.VISIBLE);
			mTxtCanSelectNumber.setVisibility(View.GONE);
		}
		if (mIsClicked) {
			mTxtFinish.setBackgroundResource(R.drawable.input_seltred100);
		} else {
			mTxtFinish.setBackgroundResource(R.drawable.input_seltred100);
		}
		// With no shown rows, 0 equals 0, so the label switches to cancel-all and the next
		// select-all click loops over nothing.
		if (num == mAdapter.getCount()) {
			mBlnAllChoose = true;
			mTxtSelectAll.setText(getString(R.string.dailyrecord_at_cancel_all));
		} else {
			mBlnAllChoose = false;
			mTxtSelectAll.setText(getString(R.string.dailyrecord_at_allselect));
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so it replaces the default close animation, whichever button
		// closed the screen.
		overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
	}
	
	/**
	 * Wraps an array that search swaps through setmData; its rows are the same LogBookUser objects
	 * held in logBookUsers.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private AbImageDownloader mAbImageDownloader = null;// 自定义图片加载类
		private LogBookUser[] mData;
		
		class ViewHolder {
			private TextView mTxtName;
			private ColorStateList defaultNameColors;
			private TextView mTxtStoreName;
			private ImageView mImgViewPhoto;
			private ImageView mCheckIsSelect;
			private RelativeLayout mReleLayout;
		}
		
		public MyAdapter(Context context, LogBookUser[] logBookUsers) {
			mAbImageDownloader = new AbImageDownloader(context);
			mLayoutInflater = LayoutInflater.from(context);
			mData = logBookUsers;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_item, null);
				holder.mTxtName = (TextView) view.findViewById(R.id.dailylog_atsomeone_item_txt_id);
				holder.defaultNameColors = holder.mTxtName.getTextColors();
				holder.mTxtStoreName = (TextView) view.findViewById(R.id.dailylog_atsomeone_item_txt_storename);
				holder.mImgViewPhoto = (ImageView) view.findViewById(R.id.dailylog_atsomeone_item_imgview_photo);
				holder.mCheckIsSelect = (ImageView) view.findViewById(R.id.dailylog_atsomeone_item_check_isselect);
				holder.mReleLayout = (RelativeLayout) view.findViewById(R.id.dailylog_atsomeone_item_relaview);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
				view = convertView;
			}
			
			switch (mData[position].getRank()) {
			case 1:
				holder.mTxtName.setTextColor(getResources().getColor(R.color.purple));
				break;
			case 2:
				holder.mTxtName.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 3:
				holder.mTxtName.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 4:
				holder.mTxtName.setTextColor(getResources().getColor(R.color.green));
				break;
			default:
				holder.mTxtName.setTextColor(holder.defaultNameColors);
				break;
			}
			holder.mTxtName.setText(mData[position].getUserName());
			// The second text line shows the member's default position.
			holder.mTxtStoreName.setText(mData[position].getDefaultPosition());
			holder.mImgViewPhoto.setImageResource(R.drawable.image_im_head1);
			if (mData[position].getThumbUrl() != null) {
				mAbImageDownloader.display(holder.mImgViewPhoto, mData[position].getThumbUrl());
			}
			
			// A tap flips the flag and the check icon in place without notifyDataSetChanged;
			// countSelect then refreshes the counters and the select-all label.
			view.setOnClickListener(v -> {
				if (!mData[position].isSelected()) {
					mData[position].setSelected(true);
					countSelect();
					holder.mCheckIsSelect.setImageResource(R.drawable.button_choose2_dlb11);
				} else {
					mData[position].setSelected(false);
					countSelect();
					holder.mCheckIsSelect.setImageResource(R.drawable.button_choose1_dlb11);
				}
			});
			
			// The icon is set again on every bind because recycled views may still show another
			// row's state.
			if (mData[position].isSelected()) {
				holder.mCheckIsSelect.setImageResource(R.drawable.button_choose2_dlb11);
			} else {
				holder.mCheckIsSelect.setImageResource(R.drawable.button_choose1_dlb11);
			}
			
			return view;
		}

		public LogBookUser[] getmData() {
			return mData;
		}
		
		public void setmData(LogBookUser[] data) {
			mData = data;
		}
		
	}
	
}
