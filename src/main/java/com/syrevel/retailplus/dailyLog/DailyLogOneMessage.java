/*
 * Shows one log-book record with its images, likes, read state and reply thread, and lets the user
 * act on it. onCreate inflates the layout, then initData asks for the log book named by the
 * intent's "logbookID" and, separately, for the tag list. mHandlerLogBook stores the log book and
 * works out whether the current user is a member, and only then asks for the record named by
 * "logRecordID"; mHandlerRefresh shows that record through a one-row StoreLogBookAdapter. Read,
 * like, favourite, category change and delete each show mProgress and report to mHandlerSuccess,
 * which on success closes the open dialog or popup and fetches the record again. Nested adapters
 * draw the image grid, the reply list, the tag picker and the read/not-read member dialog.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookRecordResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookTagResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.Image;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookRecord;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookReply;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookTag;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookCacheService;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.AddCalendarEventActivity;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;
import com.syrevel.widget.CollapsibleTextView;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Activity for the single-record screen. mLogBook and mIsMember are filled by mHandlerLogBook
 * before the record request is sent, so StoreLogBookAdapter can read them in getView once the
 * record arrives.
 */
public class DailyLogOneMessage extends BaseActivity implements ActivityInterface ,Serializable{
	private View mRootView;
	private View rootView;

	private int width;
	//标题栏以上
	private ImageView mImgViewBack;
	private ImageView mImgViewMember;
	private TextView mTxtTitle;
	private ImageView mImgViewTipsAll;
	private ImageView mImgViewTipsSend;
	private RelativeLayout mReleLyoutTop;
	private RelativeLayout mReleLyoutTips;
	private RelativeLayout mReleLyoutTipsLeft;
	private RelativeLayout mReleLyoutTipsRight;
	private LinearLayout mLinLayoutTop;

	//标记用户在不在标题栏移动
	private boolean bIsMoved =false;
	//标题栏移动用
	private int mDeltaY;
	private float mMotionY;
	private float moveY;
	private int lastFirstVisibleItem = -1;
	/**
	 * Shared progress dialog. Static, so every instance of this class shares it. Each network
	 * action stores a new one here, and mHandlerSuccess and mHandlerReminder close it through
	 * BaseHelper.closeProgress when the reply comes back.
	 */
	public static ProgressDialog mProgress;
	/**
	 * Holds whichever was opened last: the record options dialog from showDialog or the member
	 * dialog from showReadMemberDialog. mHandlerSuccess dismisses it after a successful action.
	 */
	private Dialog dialog;
	/**
	 * Tag picker dialog built by showKindDialog; it is dismissed after any item is picked.
	 */
	private Dialog dialogkind;

	//message
	private TextView mTxtTips;
	private TextView mTxtTopRedLine;
	private TextView mTxtNoDataTip;
	private int mIntMessageNumber;

	private TextView mTxtKindView;

	private ListView mLivKind;
	private DisplayMetrics metrics;
	private boolean bIsDown =false;
	//标记是否改变了
	private boolean bIsChange = false;

	//选了哪一个
	private int mIntPosition1;

	private RelativeLayout mReleLyoutCollectoin;
	private RelativeLayout mReleLyoutSet;
	private RelativeLayout mReleLyoutChange;
	private RelativeLayout mReleLyoutDelete;


	private int good =0;
	private int read =0;
	private int discuss =0;
	/**
	 * Tag picker mode. With 0, a pick only rewrites mTxtKindView. With 1, set by the Change option
	 * in showDialog, a pick sends modifyCatagoryRecord for the displayed record.
	 */
	private int mIntTag =0;

	private ImageView mImgViewLoad;

	// 动画
	private AnimationDrawable mAnimationDrawable;

	/**
	 * Adapter of the tag picker; showKindDialog builds a new one each time it opens.
	 */
	public Adapter myadapter;
	//遮罩层
	private PopupWindow mPopupWindow;
	/**
	 * One-row adapter for the displayed record. Null until the first successful record fetch;
	 * later fetches reuse it through setmData. showKindDialog and getLogBookRecordIds take the
	 * record's timeline id from it.
	 */
	private StoreLogBookAdapter mAdapter;



	//是否全选
	private boolean mIsAllChoosed;
	private XListView mLiv;
	/**
	 * Tag list filled by mHandlerGetTag. Static, so all instances share it. Adapter.getCount
	 * returns 0 while it is null, so an empty picker shows if it opens before the tags arrive.
	 */
	public static LogBookTag[] mLogBookTags;

	private String mStrLogbookID;
	private LogBook mLogBook;
	/**
	 * True only when the current user's id is among the log book's users; stays false if that user
	 * list is null. It decides whether the read icon is gray and what a tap on it does.
	 */
	private boolean mIsMember;
	private List<LogBook> mAllData = new ArrayList<LogBook>();
	private String mStrLogRecordID;
	/**
	 * Position of the row whose options icon was tapped last; StoreLogBookAdapter has only one
	 * row, so it is set to 0.
	 */
	private int mIntClickPostion;

	/**
	 * Used only to download images for saving; configTimeout gets 1000*10*60 = 600000 ms, which is
	 * ten minutes.
	 */
	private FinalHttp finalHttp;

	private int mIntChoosedtag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set on the window, or Android
		// throws, so this runs before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mRootView =  getLayoutInflater().inflate(R.layout.dailylog_store, null);
		setContentView(mRootView);
		// Screen width in pixels from the default display; metrics gets the full display metrics,
		// which initRequestWindow passes to ReminderDialog.
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Order matters: initData and addAction use the views that findView looks up, so swapping
		// these calls would cause null dereferences.
		findView();
		initData();
		addAction();

		// Slide-in animation for this screen; finish pairs it with a slide-out.
		overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
	}

	@Override
	public void findView() {
		// Every lookup goes through mRootView, the layout inflated in onCreate, so findView must
		// run after setContentView.
		mImgViewBack = (ImageView)(this.mRootView.findViewById(R.id.dailylog_store_imgview_back));
		mImgViewMember = (ImageView)(this.mRootView.findViewById(R.id.dailylog_store_imgview_member));
		mImgViewTipsAll = (ImageView)(this.mRootView.findViewById(R.id.dailylog_store_imgview_all));
		mImgViewTipsSend =  (ImageView)(this.mRootView.findViewById(R.id.dailylog_store_imgview_message));
		mTxtTitle =  (TextView)(this.mRootView.findViewById(R.id.dailylog_store_txt_title));
		mTxtTopRedLine = (TextView)(this.mRootView.findViewById(R.id.dailylog_store_txt_topredline));
		mTxtTips = (TextView)(this.mRootView.findViewById(R.id.dailylog_main_txt_tips));
		mTxtNoDataTip = (TextView)(this.mRootView.findViewById(R.id.dailylog_store_txt_nodata_tip));
		mTxtKindView = (TextView)(this.mRootView.findViewById(R.id.dailylog_store_txt_kindselect));
		mLiv = (XListView)(this.mRootView.findViewById(R.id.dailylog_store_lvi_store));
		mReleLyoutTips = (RelativeLayout)(this.mRootView.findViewById(R.id.dailylog_store_realalayout_tips));
		mReleLyoutTipsLeft = (RelativeLayout) (this.mRootView.findViewById(R.id.dailylog_store_realalayout_tipsleft));
		mReleLyoutTipsRight = (RelativeLayout) (this.mRootView.findViewById(R.id.dailylog_store_realalayout_tipsright));
		mReleLyoutTop = (RelativeLayout)(this.mRootView.findViewById(R.id.dailylog_store_linlayout_topred));
		mImgViewLoad = (ImageView) (this.mRootView.findViewById(R.id.img_load));
	}
	@Override
	public void initData() {
		mTxtNoDataTip.setVisibility(View.GONE);
		// A new FinalHttp per screen; it is used only when an image is saved from the grid.
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(1000*10*60);
		mReleLyoutTips.setVisibility(View.GONE);
		// Both ids come from the launching intent; getStringExtra gives null when an extra is
		// missing, and that null is passed straight to the service calls below.
		mStrLogbookID = this.getIntent().getStringExtra("logbookID");
		mStrLogRecordID = this.getIntent().getStringExtra("logRecordID");

		// Starts the loading animation; mHandlerLogBook hides and stops it on any reply, whether
		// it succeeded or failed.
		mImgViewLoad.setBackgroundResource(R.anim.load_anim);
		mAnimationDrawable = (AnimationDrawable) mImgViewLoad.getBackground();
		mImgViewLoad.setVisibility(View.VISIBLE);
		mAnimationDrawable.start();

		// The log book and tag requests run side by side, so the tags may come before or after the
		// log book. The record request is not sent here, because the record row needs mLogBook and
		// mIsMember; mHandlerLogBook sends it once they are set.
		Control.getControl().getHandoverBookService().getLogBookById(DailyLogOneMessage.this, mHandlerLogBook, mStrLogbookID);
		Control.getControl().getHandoverBookService().getLogBookTag(this,mHandlerGetTag);
	}

	@Override
	public void addAction() {
		// Back arrow; goes through the overridden finish, so the slide-out animation plays.
		mImgViewBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DailyLogOneMessage.this.finish();
			}
		});
		mImgViewMember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a progress dialog and opens the information screen with mLogBook as the
				// "mlogBook" extra. mLogBook is still null if the log book request has not
				// succeeded.
				mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, false);
				Intent intent = new Intent();
				intent.setClass(DailyLogOneMessage.this,DailyLogInformationActivity.class);
				intent.putExtra("mlogBook",mLogBook);
				DailyLogOneMessage.this.startActivity(intent);
			}
		});
		// Pull-to-refresh is off; the list only ever holds the one record row.
		mLiv.setPullRefreshEnable(false);
	}

	/**
	 * 类别选择适配器
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater mSelectLayoutInflater;
		/**
		 * Id of the record's current tag; getView marks the row whose tag id matches it.
		 */
		private String tagId="";

		public Adapter(Context context,String tagId) {
			mSelectLayoutInflater = LayoutInflater.from(context);
			this.tagId = tagId;
		}

		@Override
		public int getCount() {
			// Row count follows the shared static tag array and is 0 while the tags have not
			// loaded.
			return mLogBookTags == null ? 0 : mLogBookTags.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the picker's click handler reads mLogBookTags by position and never
			// uses the item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Standard view reuse: a new row is inflated only when convertView is null, and its
			// views are cached in a Holder tag.
			Holder holder;
			if (convertView == null) {
				convertView = mSelectLayoutInflater.inflate(
						R.layout.dialog_dailylog_send_kindselect_item, null);
				holder = new Holder();
				holder.mTxtKind = (TextView) convertView
						.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
				holder.mImgViewCheck = (ImageView) convertView
						.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The current tag gets a visible check mark and red text. Every other row hides the
			// mark and gets the dim color, so a recycled row never keeps an old highlight.
			if (mLogBookTags[position].getTagId().equals(tagId)) {
				holder.mImgViewCheck.setVisibility(View.VISIBLE);
				holder.mTxtKind.setTextColor(getResources().getColor(R.color.red_eb4446));
			} else {
				holder.mImgViewCheck.setVisibility(View.GONE);
				holder.mTxtKind.setTextColor(getResources().getColor(R.color.white_percent_of_three));
			}

			holder.mTxtKind.setText(mLogBookTags[position].getTagDesc());
			return convertView;
		}

		class Holder {
			public TextView mTxtKind;
			public ImageView mImgViewCheck;
		}
	}

	/**
	 * Draws the single record row. getView rebuilds everything from mData on each call: the
	 * avatar, a new image grid adapter, counters, the likers line and a new reply adapter.
	 */
	class StoreLogBookAdapter extends BaseAdapter{
		/**
		 * Pattern used to parse the record's update date after the time zone step.
		 */
		private static final String FORMAT_LONG = "yyyy/MM/dd HH:mm:ss";
		private LayoutInflater mLayoutInflater;
		private ImgGridViewAdapter mImgGridViewAdapter;
		private StoreChatAdapter mChatAdapter;
		private LogBookRecord mData;
		private LogBook mlogBook;
		/**
		 * Avatar loader set in the constructor to 100 by 100, type 1, with the default head image
		 * as its error image.
		 */
		private AbImageDownloader mAbImageDownloader = null;
		public StoreLogBookAdapter(LogBookRecord data,LogBook logBook){
			mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
			mAbImageDownloader.setWidth(100);
			mAbImageDownloader.setHeight(100);
			mAbImageDownloader.setType(1);
			mAbImageDownloader.setErrorImage(R.drawable.icon_head_dlb8);
			mLayoutInflater = (LayoutInflater)DailyLogOneMessage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = data;
			mlogBook = logBook;
		}
		@Override
		public int getCount() {
			// Always one row, whatever the record holds; there is no empty state.
			return 1;
		}
		@Override
		public Object getItem(int position) {
			return mData;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent) {
			Holder holder =  null;
			if (convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.dailylog_storemessage_item, null);
				holder = new  Holder();
				holder.mTxtUserName = (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_name);
				holder.mTxtDate = (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_date);
				holder.mTxtRead= (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_read);
				holder.mTxtGood= (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_good);
				holder.mTxtDiscuss= (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_discuss);
				holder.mImgViewPoint =(ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_point);
				holder.mTxtRecordKind= (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_txt_health);
				holder.mImgViewPhoto = (ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_imgview_photo);
				holder.mImgViewChange = (ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_imgview_change);
				holder.mImgViewRead = (ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_imgview_read);
				holder.mImgViewGood = (ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_imgview_good);
				holder.mImgViewDiscuss = (ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_imgview_discuss);
				holder.mImgViewDottedLine= (ImageView)convertView.findViewById(R.id.dailylog_storemessage_item_image_dottedline);
				holder.mLinLayoutName = (LinearLayout)convertView.findViewById(R.id.dailylog_storemessage_item_linlayout_name);
				holder.mListViewChat= (ChatListView)convertView.findViewById(R.id.dailylog_storemessage_item_lv_chat);
				holder.mReleLyoutReply = (RelativeLayout)convertView.findViewById(R.id.dailylog_storemessage_relavelayout_reply);
				holder.mReleLyoutChat = (RelativeLayout)convertView.findViewById(R.id.dailylog_storemessage_relavelayout_chat);
				holder.mGridViewImg = (GridView)convertView.findViewById(R.id.dailylog_storemessage_gridview_img);
				holder.mTxtGoodName = (TextView)convertView.findViewById(R.id.dailylog_storemessage_item_good_txt__name);
				holder.mTextnew = (CollapsibleTextView) convertView.findViewById(R.id.dailylog_storemessage_context);
				convertView.setTag(holder);
			}
			else{
				holder = (Holder)convertView.getTag();
			}
			// Resets the avatar to the default before the asynchronous load, so a recycled view
			// never shows the previous user's face while loading, or for ever when the URL is
			// null.
			holder.mImgViewPhoto.setImageResource(R.drawable.icon_head_dlb8);
			if(mData.getUserDetail().getThumbUrl()!=null){
			    mAbImageDownloader.display(holder.mImgViewPhoto,mData.getUserDetail().getThumbUrl());
				// CENTER_CROP is applied only when the loader's type is 0; the constructor set it
				// to 1.
				if(mAbImageDownloader.getType() == 0){
					holder.mImgViewPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			// The avatar and the name both open the author's profile, passing the author's user
			// id.
			holder.mImgViewPhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(DailyLogOneMessage.this,UserDetailInfoActivity.class);
					i.putExtra("userId",mData.getUserDetail().getUserId());
					startActivity(i);
					overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
				}
			});
			holder.mTxtUserName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(DailyLogOneMessage.this,UserDetailInfoActivity.class);
					i.putExtra("userId",mData.getUserDetail().getUserId());
					startActivity(i);
					overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
				}
			});

			//设置九宫格
			mImgGridViewAdapter = new ImgGridViewAdapter(mData.getImages(),mData);
			if (mData.getImages().length == 1){
				holder.mGridViewImg.setNumColumns(1);
				holder.mGridViewImg.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
				holder.mGridViewImg.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
			}else if (mData.getImages().length == 4){
				holder.mGridViewImg.setNumColumns(2);
				holder.mGridViewImg.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
				holder.mGridViewImg.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
			}else{
				holder.mGridViewImg.setNumColumns(3);
				holder.mGridViewImg.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),284);
				holder.mGridViewImg.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),284);
			}
			holder.mGridViewImg.setAdapter(mImgGridViewAdapter);

			// The grid's item click listener is empty; taps and long presses are handled by the
			// listeners each cell sets in ImgGridViewAdapter.
			holder.mGridViewImg.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			// Opens the record options dialog for this record and stores the row position.
			holder.mImgViewChange.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(mData);
					mIntClickPostion = position;
				}
			});

			holder.mTxtRecordKind.setText(mData.getTagDesc());
			// isLiked is reused for the read list: the icon is highlighted when the current user's
			// id is in the record's read user list.
			if (isLiked(mData.getLogBookReadUserList())) {
				holder.mImgViewRead.setImageResource(R.drawable.button_red3_dlb2);
			} else {
				holder.mImgViewRead.setImageResource(R.drawable.button_red2_dlb2);
			}
			if (isLiked(mData.getLogBookLikeUserList())) {
				holder.mImgViewGood.setImageResource(R.drawable.button_praise3_dlb2);
			} else {
				holder.mImgViewGood.setImageResource(R.drawable.button_praise2_dlb2);
			}
			//非本组成员或本人发布的记录，已读按钮置灰
			if (!mIsMember || mData.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
				holder.mImgViewRead.setImageResource(R.drawable.button_gray_check_dlb2);
			}

			// Read count turns result_all colored when everyone has read it, for example a read
			// count of 5 in a log book of 5 users. The text color is never reset here, so it keeps
			// that color on later redraws of the same view.
			if(mData.getReadCount()==mlogBook.getLogBookUser().length){
				holder.mTxtRead.setTextColor(getResources().getColor(R.color.result_all));
			}

			// Marking read goes through mHandlerSuccess, which fetches the record again, so the
			// count and icon redraw from the server's data.
			holder.mImgViewRead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//成员点击未读的他人记录时标记已读，其余情况查看已读成员
					if (mIsMember){
						if (mData.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
							showReadMemberDialog(mData);
						}
						else{
							if (!isLiked(mData.getLogBookReadUserList())){
								mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, true);
								Control.getControl().getHandoverBookService().readRecord(DailyLogOneMessage.this,mHandlerSuccess,mData.getTimeLineId());
							}else{
								showReadMemberDialog(mData);
							}
						}
					}else{
						showReadMemberDialog(mData);
					}
				}
			});
			// Sends a like only if the current user is not already among the likers; a second tap
			// does nothing, since there is no unlike call here.
			holder.mImgViewGood.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isLiked(mData.getLogBookLikeUserList())){
						mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, true);
						Control.getControl().getHandoverBookService().likeRecord(DailyLogOneMessage.this,mHandlerSuccess,mData.getTimeLineId());
					}
				}
			});

			// Discuss icon is highlighted when any reply was written by the current user.
			if (isReplied(mData.getLogBookReplyList())){
				holder.mImgViewDiscuss.setImageResource(R.drawable.button_content3_dlb2);
			}else{
				holder.mImgViewDiscuss.setImageResource(R.drawable.button_content2_dlb2);
			}

			// Opens the discussion editor with request code 3; onActivityResult fetches the record
			// again when that screen returns result code 1.
			holder.mImgViewDiscuss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(DailyLogOneMessage.this.getApplication(), DailyLogDiscussMessageSendActivity.class);
					intent.putExtra("logBookRecord", mData);
					intent.putExtra("from", "discuss");
					startActivityForResult(intent, 3);
				}
			});

			//头像名字颜色
			switch (mData.getUserDetail().getRank())
			{
				case 1:
					holder.mTxtUserName.setTextColor(getResources().getColor(R.color.purple));
					break;
				case 2:
					holder.mTxtUserName.setTextColor(getResources().getColor(R.color.orange));
					break;
				case 3:
					holder.mTxtUserName.setTextColor(getResources().getColor(R.color.blue));
					break;
				case 4:
					holder.mTxtUserName.setTextColor(getResources().getColor(R.color.green));
					break;
				default:
					break;
			}

			// strUserName stays empty when there is no user detail.
			String strUserName = "";
			if (mData.getUserDetail() != null) {
				strUserName += mData.getUserDetail().getUserName();
			}
			holder.mTxtUserName.setText(strUserName);

			String strDate ="";
			// Gives the collapsible text view the whole record as well as the subject text.
			holder.mTextnew.setmObject(mData);

			// Subject view is hidden when the subject is null or empty.
			if (mData.getSubject() != null && mData.getSubject().length() > 0) {
				holder.mTextnew.setVisibility(View.VISIBLE);
				holder.mTextnew.setDesc(mData.getSubject(), BufferType.NORMAL);
			}
			else
			{
				holder.mTextnew.setVisibility(View.GONE);
			}

			// Final copy of the holder so the long-press listener and its popup can reach the text
			// view.
			final Holder holder1 = holder;
			//长按复制
			holder.mTextnew.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					holder1.mTextnew.setBackgroundColor(getResources().getColor(R.color.white_percent_of_nine));
					LinearLayout linearLayout= new LinearLayout(DailyLogOneMessage.this);
					final TextView textView = new TextView(DailyLogOneMessage.this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(params);
					textView.setBackgroundResource(R.drawable.textcopy);
					textView.setText(R.string.dailyrecord_copy);
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(Color.WHITE);
					linearLayout.addView(textView);
					final PopupWindow popupWindow = new PopupWindow(linearLayout, PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),57),PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),36));
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							holder1.mTextnew.setBackgroundColor(getResources().getColor(R.color.transparent));
						}
					});
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
							clipboardManager.setText(holder1.mTextnew.getvpdContentMsg());
							holder1.mTextnew.setBackgroundColor(getResources().getColor(R.color.transparent));
							popupWindow.dismiss();
						}
					});
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Gravity 0 positions by screen coordinates; y is the view's top minus the
					// popup height. Example: a top of 900 px and a 108 px popup gives y = 792, so
					// the popup sits right over the text.
					popupWindow.showAtLocation(v, 0, location[0], location[1] - popupWindow.getHeight());
					return true;
				}
			});

			// With no update date, strDate stays "" and goes to the converter as is.
			if (mData.getUpdateDate() != null)
				strDate += mData.getUpdateDate();

			try {
				// The date text is passed through TimeZoneUtil.timezoneGMT8ToDefault with the same
				// pattern in and out, then parsed with FORMAT_LONG and shown by RVfriendlyFormat.
				// A ParseException is only printed, and the date view keeps its old text.
				final String tran = TimeZoneUtil.timezoneGMT8ToDefault(strDate, "yyyy/MM/dd HH:mm:ss","yyyy/MM/dd HH:mm:ss");
				final Date date = RVDateTime.parseDate(tran, FORMAT_LONG);
				holder.mTxtDate.setText(RVDateTime.RVfriendlyFormat(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			holder.mTxtRead.setText(String.valueOf(mData.getReadCount()));
			holder.mTxtGood.setText(String.valueOf(mData.getLikeCount()));

			// Reply count comes from the length of the reply array and shows "0" when the array is
			// null or empty.
			if (mData.getLogBookReplyList() != null && mData.getLogBookReplyList().length > 0) {
				holder.mTxtDiscuss.setText(String.valueOf(mData.getLogBookReplyList().length));
			} else {
				holder.mTxtDiscuss.setText("0");
			}
			//点点必备条件
			if ((mData.getLogBookReplyList() == null || mData.getLogBookReplyList().length == 0) &&
					(mData.getLogBookLikeUserList()== null || mData.getLogBookLikeUserList().length == 0 ) )  {
				holder.mImgViewPoint.setVisibility(View.GONE);
			} else {
				holder.mImgViewPoint.setVisibility(View.VISIBLE);
			}

			//虚线的条件
			if (mData.getLogBookReplyList() != null && mData.getLogBookReplyList().length > 0 &&
					mData.getLogBookLikeUserList()!= null && mData.getLogBookLikeUserList().length > 0)
			{
				holder.mImgViewDottedLine.setVisibility(View.VISIBLE);
			} else {
				holder.mImgViewDottedLine.setVisibility(View.GONE);
			}

			// Builds the likers line as HTML: each name is escaped, then wrapped in a font tag
			// colored by rank, with ", " added to every name but the last. Example: likers A of
			// rank 1 and B of rank 7 give "<font color = #964696 >A, </font></br><font color =
			// #b3b3b3 >B</font></br>".
			if (mData.getLogBookLikeUserList() != null && mData.getLogBookLikeUserList().length > 0) {
				String str = new String();
				for (int i= 0; i < mData.getLogBookLikeUserList().length; i++) {
					String likerHtml = new String();
					String likeName = escapeHtml(mData.getLogBookLikeUserList()[i].getUserName());
					if (i == mData.getLogBookLikeUserList().length - 1) {
						switch (mData.getLogBookLikeUserList()[i].getRank())
						{
							case 1:
								likerHtml = "<font color = #964696 >" + likeName + "</font></br>";
								break;
							case 2:
								likerHtml = "<font color = #E66E0A >" + likeName + "</font></br>";
								break;
							case 3:
								likerHtml = "<font color = #3269AF >" + likeName + "</font></br>";
								break;
							case 4:
								likerHtml = "<font color = #96AA14 >" + likeName + "</font></br>";
								break;
							default:
								likerHtml = "<font color = #b3b3b3 >" + likeName + "</font></br>";
								break;
						}
					}else {
						switch (mData.getLogBookLikeUserList()[i].getRank())
						{
							case 1:
								likerHtml = "<font color = #964696 >" + likeName + ", </font></br>";
								break;
							case 2:
								likerHtml = "<font color = #E66E0A >" + likeName + ", </font></br>";
								break;
							case 3:
								likerHtml = "<font color = #3269AF >" + likeName + ", </font></br>";
								break;
							case 4:
								likerHtml = "<font color = #96AA14 >" + likeName + ", </font></br>";
								break;
							default:
								likerHtml = "<font color = #b3b3b3 >" + likeName + ", </font></br>";
								break;
						}
					}
					str+= likerHtml;
				}
				// Image tags in the HTML are resolved by reading their src as an integer resource
				// id and loading that drawable at its own size; a src that is not a number would
				// throw NumberFormatException.
				Html.ImageGetter imageGetter =  new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						int id= Integer.parseInt(source);//取drawable里的id
						Drawable drawable = getResources().getDrawable(id);
						drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
						return  drawable;}};//显示图片
				// The img tag goes in front of the names, so the getter's drawable shows before
				// the first liker.
				CharSequence sb = Html.fromHtml( "<img src=\"2131232514\"/>" + str, imageGetter, null);
				holder.mTxtGoodName.setText(sb);
				holder.mTxtGoodName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.mReleLyoutReply.setVisibility(View.VISIBLE);
			}else{
				holder.mReleLyoutReply.setVisibility(View.GONE);
			}

			// Replies get a new StoreChatAdapter on each bind.
			// WidgetUtil.setListViewHeightBasedOnChildren is called after setAdapter, so it works
			// on the new rows.
			if (mData.getLogBookReplyList() != null && mData.getLogBookReplyList().length > 0) {
				mChatAdapter = new StoreChatAdapter(mData.getLogBookReplyList(),mData);
				holder.mListViewChat.setAdapter(mChatAdapter);
				WidgetUtil.setListViewHeightBasedOnChildren(holder.mListViewChat);
				holder.mReleLyoutChat.setVisibility(View.VISIBLE);
			} else {
				holder.mReleLyoutChat.setVisibility(View.GONE);
			}
			return convertView;
		}
		class Holder{
			public TextView mTxtUserName;
			public TextView mTxtGoodName;
			public ImageView mImgViewImg;
			public TextView mTxtDate;
			public TextView mTxtRecordKind;
			public TextView mTxtRead;
			public TextView mTxtGood;
			public TextView mTxtDiscuss;
			public ImageView mImgViewPoint;
			public ImageView mImgViewPhoto;
			public ImageView mImgViewChange;
			public ImageView mImgViewRead;
			public ImageView mImgViewGood;
			public ImageView mImgViewDiscuss;
			public ImageView mImgViewDottedLine;
			public ChatListView mListViewChat;
			public RelativeLayout mReleLyoutReply;
			public RelativeLayout mReleLyoutChat;
			public LinearLayout mLinLayoutName;
			private GridView mGridViewImg;
			public ImageView mImgViewGoodIcon;
			public CollapsibleTextView mTextnew;
		}


		/**
		 * Used by showKindDialog and getLogBookRecordIds to get the displayed record's timeline
		 * id.
		 */
		public LogBookRecord getmData() {
			return mData;
		}

		/**
		 * Swaps the record only; the caller must call notifyDataSetChanged, as mHandlerRefresh
		 * does, for the row to redraw.
		 */
		public void  setmData(LogBookRecord mData){
			this.mData = mData;
		}

		/**
		 * Returns true when any entry's user id equals the current user's id; a null or empty
		 * array gives false. It checks both the like list and the read list.
		 */
		private boolean isLiked(LogBookUser[] userList) {
			if (userList == null || userList.length == 0)
				return false;
			for (LogBookUser user : userList)
			{
				if (user.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
					return true;
			}
			return false;
		}

		/**
		 * Like isLiked, but for replies, and it skips replies whose user or user id is null
		 * instead of dereferencing them.
		 */
		private boolean isReplied(LogBookReply[] replys) {
			if (replys == null || replys.length ==0)
				return false;
			for (LogBookReply reply : replys) {
				if (reply.getLogBookUser() != null &&
						reply.getLogBookUser().getUserId() != null &&
						reply.getLogBookUser().getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Member dialog with two tabs: not read, shown first, and read. Only the record's author
		 * sees the select-all and remind controls. Call sites pass mData, so the author check on
		 * mData matches the record passed in.
		 */
		private void showReadMemberDialog(final LogBookRecord logBookRecord) {
			final View view = LayoutInflater.from(DailyLogOneMessage.this).inflate(R.layout.dailylog_seereadmember_view,null);
			final TextView mTxtLeft = (TextView)view.findViewById(R.id.dailylog_seereadmemer_view_txt_left);
			final TextView mTxtRight = (TextView)view.findViewById(R.id.dailylog_seereadmemer_view_txt_right);
			final TextView mTxtViewLeft = (TextView)view.findViewById(R.id.dailylog_seereadmemer_view_txtview_left);
			final TextView mTxtViewRight = (TextView)view.findViewById(R.id.dailylog_seereadmemer_view_txtview_right);
			final TextView mTxtViewAllChoose = (TextView)view.findViewById(R.id.dailylog_seereadmemer_view_txtview_choosedall);
			final TextView mTxtViewRemind = (TextView)view.findViewById(R.id.dailylog_seereadmemer_view_txtview_remind);

			final LinearLayout linlayoutLeft = (LinearLayout)view.findViewById(R.id.dailylog_seereadmemer_view_linlayout_left);
			final LinearLayout linlayoutRight = (LinearLayout)view.findViewById(R.id.dailylog_seereadmemer_view_linlayout_right);
			mTxtLeft.setTextColor(Color.RED);
			mTxtRight.setTextColor(Color.GRAY);
			mTxtViewLeft.setVisibility(View.VISIBLE);
			mTxtViewRight.setVisibility(View.GONE);

			if(mData.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
				mTxtViewAllChoose.setVisibility(View.VISIBLE);
				mTxtViewRemind.setVisibility(View.VISIBLE);
			}else{
				mTxtViewAllChoose.setVisibility(View.GONE);
				mTxtViewRemind.setVisibility(View.GONE);
			}
			// Stored in the shared dialog field, so mHandlerSuccess can dismiss it after a read or
			// other action succeeds.
			dialog = new Dialog(DailyLogOneMessage.this,R.style.dialog);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			// Not-read list: logbook members who are not in the record's read list and are not the
			// record's author. Example: members A, B, C, D, author A, read by B gives C and D. A
			// null read list means nobody has read it.
			final List<LogBookUser> listNotRead = new ArrayList<>();
			for (int i=0;i<mlogBook.getLogBookUser().length;i++){
				boolean isContain = false;
				for(int j=0;logBookRecord.getLogBookReadUserList() != null && j<logBookRecord.getLogBookReadUserList().length;j++){
					if (mlogBook.getLogBookUser()[i].getUserId().equals(logBookRecord.getLogBookReadUserList()[j].getUserId())) {
						isContain = true;
						break;
					}
				}
				if (!isContain&&!logBookRecord.getUserDetail().getUserId().equals(DailyLogOneMessage.this.mLogBook.getLogBookUser()[i].getUserId())){
					listNotRead.add(DailyLogOneMessage.this.mLogBook.getLogBookUser()[i]);
				}
			}
			// Every not-read member starts out selected, so Remind with no changes reminds them
			// all.
			for (int i=0 ;i<listNotRead.size(); i++){
				listNotRead.get(i).setSelected(true);
			}
			// Brings the select-all label, mIsAllChoosed and the remind background in line with
			// the starting selection.
			countSelect(listNotRead,mTxtViewAllChoose,mTxtViewRemind);

			// Grid adapter for both tabs; the tab switches replace its array through
			// setmLogBookUsers. On the not-read tab the array holds the same LogBookUser objects
			// as listNotRead, since toArray copies references, so selection changes here are seen
			// by countSelect.
			class MyReadAdapter extends BaseAdapter{
				private LayoutInflater mLayoutInflater;
				private View rootView;
				private Context context;
				private LogBookUser[] mLogBookUsers;
				private AbImageDownloader mAbImageDownloader = null;

				public MyReadAdapter(Context context, View view, LogBookUser[] logBookUsers) {
					this.mAbImageDownloader = new AbImageDownloader(context);
					this.mLayoutInflater = LayoutInflater.from(context);
					this.rootView = view;
					this.context = context;
					this.mLogBookUsers =logBookUsers;
				}

				public void setmLogBookUsers(LogBookUser[] logBookUsers) {
					this.mLogBookUsers = logBookUsers;
				}

				@Override
				public int getCount() {
					// The read tab may pass a null read list; the count is then 0 and the grid is
					// empty.
					return mLogBookUsers == null ? 0 : mLogBookUsers.length;
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					ViewHolder viewHolder = null;
					if (convertView == null){
						viewHolder = new ViewHolder();
						convertView = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_chosedview_item, null);
						viewHolder.mTxtChosedName = (TextView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
						viewHolder.defaultNameColors = viewHolder.mTxtChosedName.getTextColors();
						viewHolder.mImgViewChosedPhoto = (ImageView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
						viewHolder.mImgChoose = (ImageView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_choosed);
						viewHolder.mTxtMask= (TextView) convertView.findViewById(R.id.mask);
						convertView.setTag(viewHolder);
					}
					else{
						viewHolder = (ViewHolder) convertView.getTag();
					}
					switch (mLogBookUsers[position].getRank()) {
						case 1:
							viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.purple));
							break;
						case 2:
							viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.orange));
							break;
						case 3:
							viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.blue));
							break;
						case 4:
							viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.green));
							break;
						default:
							// Unknown ranks restore the colors saved when the row was inflated, so
							// a recycled row does not keep another rank's color.
							viewHolder.mTxtChosedName.setTextColor(viewHolder.defaultNameColors);
							break;
					}
					String strUserName = "";
					if (mLogBookUsers[position].getUserName() != null) {
						strUserName = mLogBookUsers[position].getUserName() + " ";}
					viewHolder.mTxtChosedName.setText(strUserName);
					// Default head first; a null thumb URL on the not-read tab falls back to
					// listNotRead at the same position, which holds the same user.
					viewHolder.mImgViewChosedPhoto.setImageResource(R.drawable.image_head_p2);
					if (mLogBookUsers[position].getThumbUrl()!= null){
						mAbImageDownloader.display(viewHolder.mImgViewChosedPhoto,mLogBookUsers[position].getThumbUrl());
					}
					else if (mTxtViewLeft.getVisibility() == View.VISIBLE && listNotRead.get(position).getThumbUrl() != null){
						mAbImageDownloader.display(viewHolder.mImgViewChosedPhoto,listNotRead.get(position).getThumbUrl());
					}

					// Selection marks appear only for the author on the not-read tab; in every
					// other case both the check mark and the mask are hidden.
					if(mData.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
						if(mTxtViewLeft.getVisibility()==View.VISIBLE){
							if (mLogBookUsers[position].isSelected()) {
								viewHolder.mImgChoose.setVisibility(View.VISIBLE);
								viewHolder.mTxtMask.setVisibility(View.VISIBLE);
							} else {
								viewHolder.mImgChoose.setVisibility(View.GONE);
								viewHolder.mTxtMask.setVisibility(View.GONE);
							}
						}else {
							viewHolder.mImgChoose.setVisibility(View.GONE);
							viewHolder.mTxtMask.setVisibility(View.GONE);}
					} else {
						viewHolder.mImgChoose.setVisibility(View.GONE);
						viewHolder.mTxtMask.setVisibility(View.GONE);
					}

					final ViewHolder holder = viewHolder;
					// For the author on the not-read tab, a tap flips the user's selected flag and
					// its marks, then countSelect updates the label and the remind background.
					// Taps in other cases only hide the marks.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						if (mData.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
							if (mTxtViewLeft.getVisibility() == View.VISIBLE) {
								if (mLogBookUsers[position].isSelected()) {
									holder.mImgChoose.setVisibility(View.GONE);
									holder.mTxtMask.setVisibility(View.GONE);
								mLogBookUsers[position].setSelected(false);
								} else {
									mLogBookUsers[position].setSelected(true);
									holder.mImgChoose.setVisibility(View.VISIBLE);
									holder.mTxtMask.setVisibility(View.VISIBLE);
								}
								countSelect(listNotRead,mTxtViewAllChoose,mTxtViewRemind);
								}

						} else
						{
							holder.mImgChoose.setVisibility(View.GONE);
							holder.mTxtMask.setVisibility(View.GONE);}
						}
					});

					return convertView;
				}

				class ViewHolder{
					private TextView mTxtChosedName;
					private ColorStateList defaultNameColors;
					private ImageView mImgViewChosedPhoto;
					public ImageView mImgChoose;
					public TextView mTxtMask;
				}
			}
			// Starts on the not-read tab with a snapshot array of listNotRead.
			MyReadAdapter adapter = new MyReadAdapter(DailyLogOneMessage.this,DailyLogOneMessage.this.rootView,listNotRead.toArray(new LogBookUser[listNotRead.size()]));
			GridView gridViewRead = (GridView) view.findViewById(R.id.dailylog_seereadmemer_view_gridview);
			gridViewRead.setAdapter(adapter);
			// The read tab label shows the record's read count from the server; the not-read label
			// shows the size of the computed list.
			mTxtRight.setText(DailyLogOneMessage.this.getString(R.string.dailyrecord_whoread)+"("+logBookRecord.getReadCount()+")");
			int count = listNotRead.size();
			mTxtLeft.setText(DailyLogOneMessage.this.getString(R.string.dailyrecord_whonotread)+"("+count+")");


			// Select all acts on the last countSelect result. Example: 3 of 3 selected sets
			// mIsAllChoosed to true, so a tap clears all three; after that countSelect finds 0 of
			// 3 and sets the label back to select all.
			mTxtViewAllChoose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i=0 ;i<listNotRead.size(); i++)
					{
						if (!mIsAllChoosed)
							listNotRead.get(i).setSelected(true);
						else
							listNotRead.get(i).setSelected(false);
					}
					countSelect(listNotRead,mTxtViewAllChoose,mTxtViewRemind);
					adapter.notifyDataSetChanged();
				}
			});

			// Going back to the not-read tab rebuilds the array from listNotRead; the selected
			// flags live on the user objects, so earlier choices stay.
			linlayoutLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTxtLeft.setTextColor(Color.RED);
					mTxtRight.setTextColor(Color.GRAY);

					mTxtViewLeft.setVisibility(View.VISIBLE);
					mTxtViewRight.setVisibility(View.GONE);

					if(mData.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
						mTxtViewAllChoose.setVisibility(View.VISIBLE);
						mTxtViewRemind.setVisibility(View.VISIBLE);
					}else{
						mTxtViewAllChoose.setVisibility(View.GONE);
						mTxtViewRemind.setVisibility(View.GONE);
					}
					adapter.setmLogBookUsers(listNotRead.toArray(new LogBookUser[listNotRead.size()]));
					adapter.notifyDataSetChanged();
				}
			});

			// The read tab shows the record's read user list with no selection controls.
			linlayoutRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTxtRight.setTextColor(Color.RED);
					mTxtLeft.setTextColor(Color.GRAY);

					mTxtViewLeft.setVisibility(View.GONE);
					mTxtViewRight.setVisibility(View.VISIBLE);

					mTxtViewAllChoose.setVisibility(View.GONE);
					mTxtViewRemind.setVisibility(View.GONE);

					adapter.setmLogBookUsers(logBookRecord.getLogBookReadUserList());
					adapter.notifyDataSetChanged();
				}
			});
			// Sends the ids of the selected not-read users; with none selected it sends nothing
			// and shows no progress. The result goes to mHandlerReminder.
			mTxtViewRemind.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					List<String> listSend = new ArrayList<>();
					for(LogBookUser l:listNotRead){
						if (l.isSelected()){
							listSend.add(l.getUserId());
						}
					}
					if (listSend.size()>0){
						mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, true);
						Control.getControl().getHandoverBookService().remindUser(DailyLogOneMessage.this,DailyLogOneMessage.this.mHandlerReminder,logBookRecord.getTimeLineId(),listSend.toArray(new String[listSend.size()]));
					}
				}
			});
		}


		/**
		 * Counts the selected not-read users. Any selection makes the remind button red. Example:
		 * 2 of 3 selected gives the red background, the select all label and mIsAllChoosed false.
		 * An empty list counts 0 of 0, which equals the size, so it shows cancel all.
		 */
		private void countSelect(List<LogBookUser> listNotRead,TextView mTxtViewAllChoose,TextView mTxtViewRemind){
			int count = 0;
			for (int i =0; i<listNotRead.size(); i++)
			{
				if (listNotRead.get(i).isSelected()) count++;
			}
			if (count != 0) mTxtViewRemind.setBackgroundResource(R.drawable.input_seltred100);
			else mTxtViewRemind.setBackgroundResource(R.drawable.input_selt904);
			if (count == listNotRead.size()) {
				mIsAllChoosed = true;
				mTxtViewAllChoose.setText(getString(R.string.dailyrecord_at_cancel_all));
			}
			else {
				mIsAllChoosed = false;
				mTxtViewAllChoose.setText(getString(R.string.dailyrecord_at_allselect));
			}
		}

		/**
		 * Draws each reply as one HTML text line. getCount reads the array length directly, so the
		 * caller must only build it with a non-null array, as getView does.
		 */
		class StoreChatAdapter extends BaseAdapter {
			private LogBookReply[] mChatData;
			private LayoutInflater mChatLayoutInflater;
			private LogBookRecord mLogBookRecord;

			public StoreChatAdapter(LogBookReply[] mChatData,LogBookRecord record) {
				this.mChatLayoutInflater = (LayoutInflater) DailyLogOneMessage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.mChatData = mChatData;
				this.mLogBookRecord = record;
			}

			@Override
			public int getCount() {
				return mChatData.length;
			}

			@Override
			public Object getItem(int position) {
				return mChatData[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView( int position, View convertView, ViewGroup parent) {
				ChatHolder holder = null;
				if (convertView == null ){
					convertView = mChatLayoutInflater.inflate(R.layout.dailylog_storemessage_chat_newitem, null);
					holder = new ChatHolder();
					// The holder's strings start empty and are overwritten on every bind before
					// use.
					holder.mStrName = new String();
					holder.mStrTo = new String();
					holder.mStrToName = new String ();
					holder.mTxtTalk = (TextView)convertView.findViewById(R.id.daily_storemessage_chat_item_txt_talk);
					convertView.setTag(holder);
				}else{
					holder = (ChatHolder)convertView.getTag();
				}
				final LogBookReply lookBookReply = mChatData[position];


				// Two formats. When the reply targets someone other than its author, the line is
				// "from <hint> to :content". Otherwise it is "from:content". Both names get rank
				// colors, and names and content are escaped so that user text cannot add markup.
				if (mChatData[position].getReplyUser() != null &&
						!mChatData[position].getReplyUser().getUserId().equals(mChatData[position].getLogBookUser().getUserId())){
					String fromName = escapeHtml(mChatData[position].getLogBookUser().getUserName());
					String toName = escapeHtml(mChatData[position].getReplyUser().getUserName());

					switch (mChatData[position].getLogBookUser().getRank()) {
						case 1:
							holder.mStrName = "<font color = #964696 >" + fromName + "</font></br>";
							break;
						case 2:
							holder.mStrName = "<font color = #E66E0A >" + fromName + "</font></br>";
							break;
						case 3:
							holder.mStrName = "<font color = #3269AF >" + fromName + "</font></br>";
							break;
						case 4:
							holder.mStrName = "<font color = #96AA14 >" + fromName + "</font></br>";
							break;
						default:
							holder.mStrName = "<font color = #b3b3b3 >" + fromName + "</font></br>";
							break;
						}
					switch (mChatData[position].getReplyUser().getRank())
					{
						case 1:
							holder.mStrToName = "<font color = #964696 >" + toName + "</font></br>";
							break;
						case 2:
							holder.mStrToName = "<font color = #E66E0A >" + toName + "</font></br>";
							break;
						case 3:
							holder.mStrToName = "<font color = #3269AF >" + toName + "</font></br>";
							break;
						case 4:
							holder.mStrToName = "<font color = #96AA14 >" + toName + "</font></br>";
							break;
						default:
							holder.mStrToName = "<font color = #b3b3b3 >" + toName + "</font></br>";
							break;
					}
					holder.mTxtTalk.setText(Html.fromHtml( holder.mStrName +" " + getString(R.string.dailyrecord_discusssendhint) + holder.mStrToName + " :" + escapeHtml(mChatData[position].getContent()) ));
					holder.mTxtTalk.setMovementMethod(LinkMovementMethod.getInstance());
				}
				else{
					// Plain reply: only the author's colored name, then ":" and the escaped
					// content.
					String fromName = escapeHtml(mChatData[position].getLogBookUser().getUserName());
					switch (mChatData[position].getLogBookUser().getRank()) {
						case 1:
							holder.mStrName = "<font color = #964696 >" + fromName + "</font></br>";
							break;
						case 2:
							holder.mStrName = "<font color = #E66E0A >" + fromName + "</font></br>";
							break;
						case 3:
							holder.mStrName = "<font color = #3269AF >" + fromName + "</font></br>";
							break;
						case 4:
							holder.mStrName = "<font color = #96AA14 >" + fromName + "</font></br>";
							break;
						default:
							holder.mStrName = "<font color = #b3b3b3 >" + fromName + "</font></br>";
							break;
					}
					holder.mTxtTalk.setText(Html.fromHtml( holder.mStrName + ":" + escapeHtml(mChatData[position].getContent()) ));
					holder.mTxtTalk.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Tapping someone else's reply opens the editor in reply mode with request code 3;
				// taps on the current user's own replies do nothing.
				holder.mTxtTalk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!Control.getControl().getmUserDeatilInfo().getUserId().equals(mChatData[position].getLogBookUser().getUserId())){
							Intent intent = new Intent();
							intent.setClass(DailyLogOneMessage.this.getApplication(), DailyLogDiscussMessageSendActivity.class);
							intent.putExtra("from", "reply");
							intent.putExtra("lookBookReply",lookBookReply);
							intent.putExtra("logBookRecord", mLogBookRecord);
							startActivityForResult(intent, 3);
						}
					}
				});
				// A long press on the current user's own reply opens the delete confirmation with
				// the reply's id. It returns true in every case, so the press is used up.
				holder.mTxtTalk.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (Control.getControl().getmUserDeatilInfo().getUserId().equals(mChatData[position].getLogBookUser().getUserId())){
							initRequestWindow(true,lookBookReply.getId());
						}
						return true;
					}
				});
				return convertView;
			}

			class ChatHolder{
				public TextView mTxtName;
				public TextView mTxtTo;
				public TextView mTxtToName;
				public TextView mTxtTalk;
				public String mStrName;
				public String mStrTo;
				public String mStrToName;
			}
		}

		/**
		 * One grid cell per record image. The cell size and the load path depend on the image
		 * count and the file extension.
		 */
		public class ImgGridViewAdapter extends BaseAdapter {
			private LayoutInflater mImgGridViewLayoutInflater;
			private Image[] mImgData;
			private LogBookRecord mLogBookRecord;
			public ImgGridViewAdapter(Image[] data,LogBookRecord record) {
				mImgGridViewLayoutInflater = (LayoutInflater) DailyLogOneMessage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mImgData = data;
				mLogBookRecord = record;
			}

			@Override
			public int getCount() {
				// Reads the image array length directly, so the array must not be null.
				return mImgData.length;
			}

			@Override
			public Object getItem(int position) {
				return mImgData[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ImgHolder holder = null;
				if (convertView == null) {
					convertView = mImgGridViewLayoutInflater.inflate(R.layout.dailylog_storerecord_gridview_item, null);
					holder = new ImgHolder();
					holder.mImgViewImg = (ImageView)convertView.findViewById(R.id.dailylog_storerecord_gridview_item_img);
					holder.mImgmask = (TextView)convertView.findViewById(R.id.img_mask);
					convertView.setTag(holder);
				} else {
					holder = (ImgHolder) convertView.getTag();
				}
				final Image image = mImgData[position];

				// One image gets a 187dp cell, matching the single-column grid; any other count
				// gets 90dp cells. The mask is sized the same so it covers the image exactly.
				if (mLogBookRecord.getImages().length == 1) {
					holder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
					holder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
					holder.mImgmask.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
					holder.mImgmask.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),187);
				} else {
					holder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(), 90);
					holder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(), 90);
					holder.mImgmask.getLayoutParams().width = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),90);
					holder.mImgmask.getLayoutParams().height = PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),90);
				}

				// Paths ending in ".jpg" hide the mask and load by Picasso: the full file for a
				// single image, and for more images the path with ".jpg" replaced by "_thumb.jpg",
				// for example "a/b.jpg" becomes "a/b_thumb.jpg". Paths ending in ".mp4" load the
				// path with ".mp4" replaced by "_3.jpg". A null path or any other extension loads
				// nothing.
				if (mLogBookRecord.getImages()[position].getFileDirPath() != null) {
					if (mLogBookRecord.getImages()[position].getFileDirPath().endsWith(".jpg")) {
						holder.mImgmask.setVisibility(View.GONE);
						if (mLogBookRecord.getImages().length == 1) {
							Picasso.get().load(mLogBookRecord.getImages()[position].getFileDirPath()).placeholder(R.drawable.image_unknowpic_vm).
									error(R.drawable.image_unknowpic_vm).into(holder.mImgViewImg);
						} else {
							Picasso.get().load(mLogBookRecord.getImages()[position].getFileDirPath().replace(".jpg", "_thumb.jpg")).placeholder(R.drawable.image_unknowpic_vm).
									error(R.drawable.image_unknowpic_vm).into(holder.mImgViewImg);
						}
					} else if (mLogBookRecord.getImages()[position].getFileDirPath().endsWith(".mp4")) {
						holder.mImgmask.setVisibility(View.GONE);
						Picasso.get().load(mLogBookRecord.getImages()[position].getFileDirPath().replace(".mp4", "_3.jpg")).placeholder(R.drawable.video_unknowpic_vm).
								error(R.drawable.video_unknowpic_vm).into(holder.mImgViewImg);
					}
				}
                final ImgHolder imgHolder = holder;
				// A long press shows the mask and a 100 by 36 dp save popup over the image; any
				// dismissal hides the mask again.
				holder.mImgViewImg.setOnLongClickListener(new OnLongClickListener() {@Override
					public boolean onLongClick(View v) {
					imgHolder.mImgmask.setVisibility(View.VISIBLE);
					LinearLayout linearLayout= new LinearLayout(DailyLogOneMessage.this);
					final TextView textView = new TextView(DailyLogOneMessage.this);
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(params);
					textView.setBackgroundResource(R.drawable.textcopy);
					textView.setText(R.string.dailyrecord_savepic);
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(Color.WHITE);
					linearLayout.addView(textView);
					final PopupWindow popupWindow = new PopupWindow(linearLayout, PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),100),PxAndDip.dipTopx(DailyLogOneMessage.this.getApplicationContext(),36));
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOnDismissListener(new OnDismissListener()
					{
						@Override
						public void onDismiss() {
							imgHolder.mImgmask.setVisibility(View.GONE);
						}
					});
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Downloads the stored path itself, not the thumbnail, into a
							// GuidCreatorUtil-named ".jpg" under DCIM/Camera/syrevel. The popup is
							// dismissed at once, and a toast reports the outcome later.
							String savePath = ImageHelpUtil.getPath("/DCIM/Camera/syrevel")+ "/" +  new GuidCreatorUtil().toString()+".jpg";
							//保存
							finalHttp.download(mLogBookRecord.getImages()[position].getFileDirPath(),savePath,true, new AjaxCallBack<File>() {
								@Override
								public void onLoading(long count, long current) {}

								@Override
								public void onSuccess(File data) {
									super.onSuccess(data);
									Toast.makeText(DailyLogOneMessage.this, DailyLogOneMessage.this.getString(R.string.lookpic_save_tip), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									Toast.makeText(DailyLogOneMessage.this, DailyLogOneMessage.this.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
								}
							});
							// Dismissing here also runs the dismiss listener, which hides the
							// mask.
							popupWindow.dismiss();
						}
					});
					int[] location = new int[2];
					imgHolder.mImgViewImg.getLocationOnScreen(location);
					// Same placement as the copy popup: left edge of the image, the popup's height
					// above its top.
					popupWindow.showAtLocation(imgHolder.mImgViewImg, 0, location[0], location[1]-popupWindow.getHeight());
					return true;
				}});

				// Opens the picture viewer with the whole record, a "comefrom" extra and the
				// tapped position in a Bundle, so it can start at that image.
				holder.mImgViewImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DailyLogOneMessage.this,LookPictureActivity.class);
						intent.putExtra("logbookRecord",mLogBookRecord);
						intent.putExtra("comefrom","浏览");
						Bundle bundle = new Bundle();
						bundle.putInt("position",position);
						intent.putExtras(bundle);
						DailyLogOneMessage.this.startActivity(intent);
					}
				});
				return convertView;
			}

			class ImgHolder {
				public ImageView mImgViewImg;
				public TextView  mImgmask;
			}

		}
	}
	/**
	 * Handles the remind reply. The progress dialog is closed first, for every outcome.
	 */
	private Handler mHandlerReminder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			// Only what 1 with isSuccess shows the success toast. what 3 shows errorDesc. Every
			// other case, including what 1 with isSuccess false, shows the "response" text, or ""
			// when it is missing.
			if (msg.what == 1 && bundle.getBoolean("isSuccess")) {
				Toast.makeText(DailyLogOneMessage.this, getString(R.string.dailyrecord_remindsuccess),Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				Tool.showToast(bundle.getString("errorDesc", ""));
			} else {
				Tool.showToast(bundle.getString("response", ""));
			}
		}
	};
	/**
	 * Receives the log book. The loading animation stops for every message, so a failure does not
	 * leave it spinning.
	 */
	private Handler mHandlerLogBook = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			// The image is hidden before the switch, whatever msg.what is.
			mImgViewLoad.setVisibility(View.GONE);
			mAnimationDrawable.stop();
			switch (msg.what) {
				// 成功
				case 1:
					boolean isSuccess = (Boolean)bundle.getBoolean("isSuccess");
					if (isSuccess){
						GetLogBookResponseObject glbroj = (GetLogBookResponseObject)msg.getData().get("responseObject");
						if (glbroj.getData() != null) {
							mLogBook = glbroj.getData();
							mTxtTitle.setText(mLogBook.getTitle());


							// mIsMember becomes true as soon as the current user's id matches an
							// entry. A null user list leaves mIsMember false, the value it was
							// given.
							if (mLogBook.getLogBookUser() != null) {
								LogBookUser[] users = mLogBook.getLogBookUser();
								for (LogBookUser user : users) {
									if (user.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
										mIsMember = true;
										break;
									} else {
										mIsMember = false;
									}
								}
							}
							// The record request is chained here so that mLogBook and mIsMember
							// are set before the adapter first draws. If the log book data is
							// null, no record is requested and the list stays empty.
							Control.getControl().getHandoverBookService().getLogBookRecordById(DailyLogOneMessage.this,mHandlerRefresh,mStrLogRecordID);
						}
					}
					else
					{
						Tool.showToast(bundle.getString("response", ""));
					}
					break;
				case 2:
					// 失败
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					// 错误
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Receives the tag list. Only a successful reply with data replaces mLogBookTags; failures
	 * only show a toast.
	 */
	private Handler mHandlerGetTag = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				// 成功
				case 1:
					boolean isSuccess = (Boolean)bundle.getBoolean("isSuccess");
					if (isSuccess){
						GetLogBookTagResponseObject glbtroj = (GetLogBookTagResponseObject) msg.getData().get("responseObject");
						if(glbtroj.getData() != null) {
							mLogBookTags = glbtroj.getData();

						}
					}
					else
					{

						Tool.showToast(bundle.getString("response", ""));
					}
					break;
				case 2:
					// 失败
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					// 错误
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Receives the record, both on first load and on every later fetch.
	 */
	private Handler mHandlerRefresh = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Bundle bundle = msg.getData();
			switch (msg.what) {
				// 成功
				case 1:

					boolean isSuccess = (Boolean)bundle.getBoolean("isSuccess");
					if (isSuccess){
						GetLogBookRecordResponseObject glbrj = (GetLogBookRecordResponseObject) msg.getData().get("responseObject");
						if (glbrj.getData() != null) {
							// A deleted record shows a toast and closes the screen instead of
							// drawing.
							if (glbrj.getData().isDeleted()) {
								Toast.makeText(DailyLogOneMessage.this, R.string.dailyrecord_newmessage, Toast.LENGTH_SHORT).show();
								DailyLogOneMessage.this.finish();
							} else {
								// The fresh record goes to LogbookCacheService before it is shown.
								LogbookCacheService.getInstance(DailyLogOneMessage.this).updateLogBookRecord(glbrj.getData());
								// The first reply creates and attaches the adapter; later replies
								// swap in the new record and redraw the same row.
								if (mAdapter == null) {
									mAdapter = new StoreLogBookAdapter(glbrj.getData(),mLogBook);
									mLiv.setAdapter(mAdapter);
								} else {
									mAdapter.setmData(glbrj.getData());
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					}
					else
					{
						Tool.showToast(bundle.getString("response", ""));

					}
					break;
				case 2:
					// 失败
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					// 错误
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Shared result handler for read, like, favourite, category change, comment, reply and delete.
	 * The progress dialog is closed first, for every outcome.
	 */
	private Handler mHandlerSuccess = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
				// 成功
				case 1:
					boolean isSuccess = (Boolean)bundle.getBoolean("isSuccess");
					if (isSuccess){
						// After a success, any open options or member dialog and the delete
						// confirmation are closed, and the record is fetched again so the row
						// shows the server's state.
						if (dialog != null && dialog.isShowing())
						{
							dialog.dismiss();
						}
						popupWindowClearDismiss();
						Control.getControl().getHandoverBookService().getLogBookRecordById(DailyLogOneMessage.this,mHandlerRefresh,mStrLogRecordID);
					}
					else
					{

						Tool.showToast(bundle.getString("response", ""));

					}
					break;
				case 2:
					// 失败
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					// 错误
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Opens the tag picker with tagId marked. What a pick does depends on mIntTag.
	 */
	private void showKindDialog(String tagId)
	{
		final View view = LayoutInflater.from(DailyLogOneMessage.this).inflate(R.layout.dialog_dailylog_send_kindselect, null);
		dialogkind = new Dialog(this,R.style.dialog);
		dialogkind.setContentView(view);
		dialogkind.setCanceledOnTouchOutside(true);
		dialogkind.show();

		mLivKind = (ListView)view.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
		myadapter = new Adapter(DailyLogOneMessage.this , tagId);
		mLivKind.setAdapter(myadapter);
		mLivKind.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Mode 0 only rewrites the kind label; mode 1 stores the position and sends the
				// category change for mAdapter's record, whose reply goes to mHandlerSuccess.
				if (mIntTag == 0) {
					mTxtKindView.setText(getString(R.string.dailyrecord_kind) + mLogBookTags[position].getTagDesc()
					);}
				else if (mIntTag == 1)
				{
					bIsChange = true;
					mIntPosition1 = position;
					mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, true);
					// Needs mAdapter to be non-null; the Change option that sets mode 1 is reached
					// only from a drawn row, so the adapter exists by then.
					Control.getControl().getHandoverBookService().modifyCatagoryRecord(DailyLogOneMessage.this,mHandlerSuccess, mAdapter.getmData().getTimeLineId(),mLogBookTags[position].getTagId());
					mAdapter.notifyDataSetChanged();
				}
				// Closes the picker after any pick, in either mode.
				DailyLogOneMessage.this.dialogkind.dismiss();
			}
		});
	}

	/**
	 * Acts only on result code 1 with data; other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && data != null){
			switch (requestCode) {
				case 1:
					LogBookRecord logBookRecord = (LogBookRecord)data.getExtras().get("putlogBookRecord");
					String str = (String)data.getExtras().get("putetContext");
					// Request 1 posts a comment on the returned record, aimed at the record's
					// author; no progress dialog is shown before the call.
					Control.getControl().getHandoverBookService().postLogBookComment(DailyLogOneMessage.this,mHandlerSuccess,logBookRecord.getTimeLineId(),logBookRecord.getUserId(),str);
					break;
				case 2:
					LogBookRecord logBookRecord1 = (LogBookRecord)data.getExtras().get("putlogBookRecord");
					LogBookReply logBookReply = (LogBookReply)data.getExtras().get("putlookBookReply");
					String strData =(String)data.getExtras().get("putetContext");
					// Request 2 posts a reply aimed at the author of the returned reply.
					Control.getControl().getHandoverBookService().postLogBookComment(DailyLogOneMessage.this,mHandlerSuccess,logBookRecord1.getTimeLineId(),logBookReply.getLogBookUser().getUserId(),strData);
					break;
				case 3:
					// Request 3 comes back from both the discussion and reply editors opened by
					// the adapters, and only fetches the record again.
					Control.getControl().getHandoverBookService().getLogBookRecordById(DailyLogOneMessage.this,mHandlerRefresh,mStrLogRecordID);
				default:
					break;
			}
		}
	}
	/**
	 * String.valueOf turns a null into the text "null" before encoding. Example: "<b>&" becomes
	 * "&lt;b&gt;&amp;".
	 */
	private String escapeHtml(String text)
	{
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * True only in change mode (mIntTag 1) for the position picked last.
	 */
	private boolean isChoosed (int position)
	{
		if(mIntTag ==1 && mIntPosition1 == position)return true;
		else return false;
	}


	/**
	 * Options dialog for a record: favourite, calendar, change and delete. Change and delete are
	 * hidden unless the current user wrote the record.
	 */
	private void showDialog(final LogBookRecord logBookRecord){
		final View view = LayoutInflater.from(DailyLogOneMessage.this).inflate(R.layout.dialog_dailylog_record, null);
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		mReleLyoutCollectoin = (RelativeLayout)view.findViewById(R.id.dialog_dailylog_relalayout_collection);
		mReleLyoutSet = (RelativeLayout)view.findViewById(R.id.dialog_dailylog_relalayout_set);
		mReleLyoutChange = (RelativeLayout)view.findViewById(R.id.dialog_dailylog_relalayout_change);
		mReleLyoutDelete = (RelativeLayout)view.findViewById(R.id.dialog_dailylog_relalayout_delete);
		ImageView mImgViewArrow = (ImageView)view.findViewById(R.id.iv_account_managment_bg_setup_arrow);
		TextView mTxtView =(TextView)view.findViewById(R.id.dialog_dailylog_record_txtview_fav);

		// The icon and label show the current favourite state, so the same row offers to add or to
		// remove.
		if (logBookRecord.isFavorite()) {
			mImgViewArrow.setImageResource(R.drawable.button_collect2_dlb2);
			mTxtView.setText(R.string.dailyrecord_favoritecancle);
		}else {
			mImgViewArrow.setImageResource(R.drawable.button_collect1_dlb2);
			mTxtView.setText(R.string.dailyrecord_tofavorite);
		}

		if (!Control.getControl().getmUserDeatilInfo().getUserId().equals(logBookRecord.getUserId())){
			mReleLyoutChange.setVisibility(View.GONE);
			mReleLyoutDelete.setVisibility(View.GONE);
		}

		mReleLyoutCollectoin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, true);
				// Sends the opposite of the current favourite flag; the record's own flag is
				// updated only when mHandlerSuccess fetches the record again.
				Control.getControl().getHandoverBookService().favoriteHandOver(DailyLogOneMessage.this,mHandlerSuccess,logBookRecord.getTimeLineId(),!logBookRecord.isFavorite());

			}
		});
		mReleLyoutSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the calendar event screen prefilled with the log book title, the record
				// subject and a source label built from a string resource plus the title.
				Intent intent = new Intent(DailyLogOneMessage.this, AddCalendarEventActivity.class);
				intent.putExtra("titleOfbar", mLogBook.getTitle());
				intent.putExtra("title", logBookRecord.getSubject());
				intent.putExtra("position", DailyLogOneMessage.this.getResources().getString(R.string.from_rplus_log) + mLogBook.getTitle());
				DailyLogOneMessage.this.startActivity(intent);
				dialog.dismiss();
			}
		});

		mReleLyoutChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Switches the tag picker into change mode before opening it with the record's
				// current tag.
				mIntTag = 1;
				showKindDialog(logBookRecord.getTagId());

				dialog.dismiss();
			}
		});
		mReleLyoutDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete goes through the same confirmation popup as reply deletion, here with the
				// record's timeline id.
				initRequestWindow(false,logBookRecord.getTimeLineId());
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns zero or one id: the displayed record's timeline id, once mAdapter holds a record.
	 */
	private String[] getLogBookRecordIds()
	{
		List<String> list = new LinkedList<String>();
		if (mAdapter != null && mAdapter.getmData() != null)
		{
			list.add(mAdapter.getmData().getTimeLineId());
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Confirmation popup at the bottom of the screen. Confirm calls deleteRecord with id, which is
	 * either a record timeline id or a reply id depending on the caller. Cancel closes the popup.
	 */
	public void initRequestWindow(final boolean b, final String id) {
		// Dims the screen while the popup is open; the dismiss listener sets the alpha back to 1.
		mRootView.setAlpha(.5f);
		String title = getResources().getString(R.string.sure_delete);
		List<String> options = new ArrayList<String>();
		options.add(0, getResources().getString(R.string.quit_enterprise_ok));
		options.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<OnClickListener> listeners = new ArrayList<OnClickListener>();
		// The options and listeners share indexes: 0 is confirm, 1 is cancel.
		listeners.add(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgress = BaseHelper.showProgress(DailyLogOneMessage.this, null, "", false, true);
				Control.getControl().getHandoverBookService().deleteRecord(DailyLogOneMessage.this,mHandlerSuccess,id);
			}
		});
		listeners.add(1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();
			}
		});
		// ReminderDialog builds the popup from the title, options, listeners and screen metrics;
		// the popup is kept in mPopupWindow so popupWindowClearDismiss can close it.
		ReminderDialog mReminderDialog = new ReminderDialog(this, title, options, listeners, metrics);
		mPopupWindow = mReminderDialog.initPopupView(DailyLogOneMessage.this);
		mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		// The listener is set after showAtLocation, but it still runs on any later dismissal,
		// including from popupWindowClearDismiss.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mRootView.setAlpha(1f);
			}
		});
	}

	/**
	 * Closes the confirmation popup only if it exists and is showing, and sets the alpha back to
	 * 1; mHandlerSuccess calls it after every success.
	 */
	public void popupWindowClearDismiss() {
		if (mPopupWindow != null) {
			if(mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mRootView.setAlpha(1f);
			}
		}
	}

	/**
	 * Every exit, including the back arrow and a deleted record, plays the slide-out animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
	}
}
