/*
 * Shows another user's profile card in a dimmed, dialog-style activity and offers chat, sharing
 * and admin actions on that user. onCreate finds the views, sizes the scrolling detail area,
 * requests the user's details, and wires the click handlers. The request replies through one of
 * three HandlerHolder instances, and handleMessage routes each reply by which holder it came
 * through. The loaded UserDetailInfo is kept in a field, and the share dialog, the admin grid
 * tiles and the result returned on close all read it from there. Lock and unlock replies update
 * that same object and the grid adapter at the position recorded when the tile was tapped.
 */
package com.syrevel.retailplus.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.contacts.activity.MeInfoActivity;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.IMChatActivity;
import com.syrevel.util.DateTool;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Implements Handler.Callback so every HandlerHolder built with this activity delivers its replies
 * to handleMessage on this instance.
 */
public class UserDetailInfoActivity extends BaseActivity implements ActivityInterface, Handler.Callback
{
	private View mViewRoot;
	private TextView mTxtExpand; //展开详细信息
	private ImageView mImgviewArrow; //向上向下箭头
	private GridView mGv;
	private ScrollView mSclVi;
	private CircleImageView mImgviewPortrait; //头像
	private ImageView mImgviewClose; //关闭
	private TextView mTxtName; //用户名
	private TextView mTxtDomain; //职能
	private TextView mTxtPosition; //职位
	private TextView mTxtPhone; //电话
	private TextView mTxtOfficePhone; //办公电话
	private TextView mTxtEmail; //主要邮箱
	private TextView mTxtSex; //性别
	private TextView mTxtBirthday; //生日
	private TextView mTxtJoinAt; //加入日期
	private TextView mTxtOfficeAddress; //办公地址
	private TextView mTxtReportTo; //汇报对象
	private ImageView mImgviewChat; //聊天
	private ImageView mImgviewShare; //分享
	private RelativeLayout mRelalayoutRoot;
	private RelativeLayout mRelalayoutFinish;//超过手机屏幕，点击结束
	private RelativeLayout mRelalayoutTop;
	private RelativeLayout mRelalayoutBottom;
	/**
	 * Grid index of the lock/unlock tile. It is set when that tile is clicked and read in
	 * handlerSetStatus to swap that one tile's icon and label after the server confirms.
	 */
	private int mIntPostion;
	private PopupWindow mPopwinCall;//打电话popwindow
	private PopupWindow mPopwinShare;//分享popwindow
	/**
	 * One field shared by the reset-password and lock/unlock confirmation dialogs. Whichever was
	 * opened last is the one popupWindowClearDismiss closes.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Built by initTool only after the details arrive and only while the grid is visible, so it
	 * stays null when the activity was opened without tools.
	 */
	private GridViewAdapter mAdapter;

	/** 请求结果Handler */
	private HandlerHolder mHandlerGetUserInfo = new HandlerHolder(this);
	/**
	 * Each request gets its own holder, so the target of a reply tells which request it answers.
	 */
	private HandlerHolder mHandlerResetPassword = new HandlerHolder(this);
	private HandlerHolder mHandlerSetStatus = new HandlerHolder(this);
	/**
	 * Null until a successful detail reply arrives. Chat, share and the result set in
	 * onBackPressed all check for that first.
	 */
	private UserDetailInfo mUserDetailInfo;
	private AbImageDownloader mAbImageDownloader;
	private IWXAPI mApi;
	private DisplayMetrics mDm;
	/**
	 * Set only when the portrait string is longer than 6 characters. It stays null otherwise, and
	 * then the portrait click does nothing.
	 */
	private String mPhotoUrl;
	private View msg_view,card_view,card_view2;

	/**
	 * Dispatches by comparing the message target with each holder. It returns true for every
	 * message, so a message from an unknown target is also reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg){
		if (msg.getTarget().equals(mHandlerGetUserInfo)){
			handlerGetUserInfo(msg);
		}else if (msg.getTarget().equals(mHandlerResetPassword)){
			handlerResetPassword(msg);
		}else if (msg.getTarget().equals(mHandlerSetStatus)){
			handlerSetStatus(msg);
		}
		return true;
	}

	/**
	 * Reply codes follow one scheme in all three handlers: what 1 means the server answered and
	 * isSuccess tells whether the call worked, what 2 carries a message under "response", and what
	 * 3 carries one under "errorDesc".
	 */
	private void handlerGetUserInfo(Message msg){
		Bundle data = msg.getData();
		switch (msg.what){
			case 1 : //正确返回
				// A success flag with a null response or null data leaves the card empty and shows
				// no toast.
				if (data.getBoolean("isSuccess")){
					GetUserDetailInfoResponseObject response = (GetUserDetailInfoResponseObject)msg.getData()
							.get("responseObject");
					if (response != null
							&& response.getData() != null){
						mUserDetailInfo = response.getData();
						int nameColor = 0;
						// Rank 1 to 4 picks a name colour and matching top and bottom backgrounds.
						// Any other rank, including 0, falls back to the white/gray style. The
						// colour is also passed to the default portrait below.
						switch(response.getData().getRank()){
							case 1:
								nameColor = getResources().getColor(R.color.purple);
								mRelalayoutTop.setBackgroundResource(R.drawable.bg_top_allconers7_purple);
								mRelalayoutBottom.setBackgroundResource(R.drawable.bg_bottom_allconers7_purple);
								break;
							case 2:
								nameColor = Color.parseColor("#E66E0A");
								mRelalayoutTop.setBackgroundResource(R.drawable.bg_top_allconers7_orange);
								mRelalayoutBottom.setBackgroundResource(R.drawable.bg_bottom_allconers7_orange);
								break;
							case 3:
								nameColor = getResources().getColor(R.color.blue_3269AF);
								mRelalayoutTop.setBackgroundResource(R.drawable.bg_top_allconers7_blue);
								mRelalayoutBottom.setBackgroundResource(R.drawable.bg_bottom_allconers7_blue);
								break;
							case 4:
								nameColor = getResources().getColor(R.color.green_96AA14);
								mRelalayoutTop.setBackgroundResource(R.drawable.bg_top_allconers7_green);
								mRelalayoutBottom.setBackgroundResource(R.drawable.bg_bottom_allconers7_green);
								break;
							default :
								nameColor = getResources().getColor(R.color.white_percent_of_seven);
								mRelalayoutTop.setBackgroundResource(R.drawable.bg_top_allconers7_white90);
								mRelalayoutBottom.setBackgroundResource(R.drawable.bg_bottom_allconers_gray);
								break;
						}
						//名字
						String strName = response.getData().getFirstName() == null ? "" : response.getData().getFirstName().trim();
						// A null or blank first name ends up as an empty name, so the default
						// portrait is drawn from "".
						if (!TextUtils.isEmpty(strName)){
							mTxtName.setText(strName);
						}else{
							mTxtName.setText("");
						}
						//头像
						mImgviewPortrait.setDefaultImage(strName, nameColor);
						// The default image is set first, so it stays as the Glide placeholder and
						// remains visible when the download fails.
						if (response.getData().getPortrait() != null && !"".equals(response.getData().getPortrait())){
							if (response.getData().getPortrait().length()>6) {
								// Replaces the two characters before a four-character extension
								// with "_1": "face01.png" (length 10) becomes "face" + "_1" +
								// ".png" = "face_1.png".
								mPhotoUrl = response.getData().getPortrait().substring(0, response.getData().getPortrait().length() - 6) + "_1" + response.getData().getPortrait().substring(response.getData().getPortrait().length() - 4);
								RequestOptions requestOptions = new RequestOptions().centerCrop()
										.placeholder(mImgviewPortrait.getDrawable())
										.diskCacheStrategy(DiskCacheStrategy.ALL);
								Glide.with(this).load(mPhotoUrl).apply(requestOptions).into(mImgviewPortrait);
							}
						}
						// Delayed by 100 ms so the new text has been laid out before getLineCount
						// is read. A name that wraps to two or more lines is forced onto one line
						// at 15sp, otherwise it may wrap at 24sp.
						new Handler().postDelayed(() -> {
                            if (mTxtName.getLineCount()>1){//判断有两行
                                mTxtName.setSingleLine(true);
                                mTxtName.setTextSize(15);
                            }else{
                                mTxtName.setSingleLine(false);
                                mTxtName.setTextSize(24);
                            }
                        },100);
						// A non-empty display position replaces the domain/role pair. The domain
						// line is blanked so the position is not shown next to a stale domain.
						String position = response.getData().getDisplayPosition();
						if (position!=null && position.length()>0) {
							mTxtDomain.setText("");
							mTxtPosition.setText(position);
						}else {
							mTxtDomain.setText(response.getData().getDomainName());
							mTxtPosition.setText(response.getData().getRoleName());
						}
						// Phone, office phone and email are shown as given. Their click handlers
						// later read them back from these views, so an empty text means no action
						// on tap.
						mTxtPhone.setText(response.getData().getAlternatePhone());//电话
						mTxtOfficePhone.setText(response.getData().getOfficePhoneNumber());
						mTxtEmail.setText(response.getData().getWorkEmail());//邮箱
						//性别
						if (response.getData().getGender() == 2){
							mTxtSex.setText(getResources().getString(R.string.Male));
						}else if (response.getData().getGender() == 3){
							mTxtSex.setText(getResources().getString(R.string.Female));
						}else{
							mTxtSex.setText("");
						}
						// Starts empty, so a user with birth year 0 and no birth date shows a
						// blank birthday.
						String birthday = "";
						 SharedPreferences sp = getSharedPreferences(SharedPreferencesUtil.sLanguage,
								 Context.MODE_PRIVATE);
						 // The saved language picks the date style. Only CHINESE and
						 // TRADITIONAL_CHINESE get the Chinese pattern, and any other value,
						 // including an unset one, gets the English pattern.
						 String language = sp.getString("language", "");
						 //生日
						if("CHINESE".equals(language) || "TRADITIONAL_CHINESE".equals(language)) {
							// Three cases: year and day known gives a full date, year only gives
							// just the year, and day only gives month and day without a year.
							if (response.getData().getBirthYear() != 0 || (response.getData().getBirthDate() != null && !response.getData().getBirthDate().equals(""))) {
								// For the full date, the year and the stored birth date are joined
								// with "-" and given a midnight time so DateTool.formatDate can
								// parse one timestamp string.
								if (response.getData().getBirthYear() != 0) {
									if (response.getData().getBirthDate() != null && !response.getData().getBirthDate().equals("")) {
										birthday = DateTool.formatDate(response.getData().getBirthYear()
												+ "-" + response.getData().getBirthDate()
												+ " 00:00:00", "yyyy年MM月dd");
									} else {
										// Appending an int to the empty string turns a year such
										// as 1990 into the text "1990".
										birthday += response.getData().getBirthYear();
									}
								} else {
									// No year, so only month and day are formatted from the birth
									// date string.
									birthday = DateTool.formatDateMonthDay(response.getData().getBirthDate(), "MM月dd");
								}
							}
						}else{
							// Same three cases as the Chinese branch, with English month names
							// ("MMMM dd,yyyy" or "MMMM dd").
							if (response.getData().getBirthYear() != 0 || (response.getData().getBirthDate() != null && !response.getData().getBirthDate().equals(""))) {
								if (response.getData().getBirthYear() != 0) {
									if (response.getData().getBirthDate() != null && !response.getData().getBirthDate().equals("")) {
										birthday = DateTool.formatDateEng(response.getData().getBirthYear()
												+ "-" + response.getData().getBirthDate()
												+ " 00:00:00", "MMMM dd,yyyy");
									} else {
										birthday += response.getData().getBirthYear();
									}
								} else {
									birthday = DateTool.formatDateMonthDayEng(response.getData().getBirthDate(), "MMMM dd");
								}
							}
						}
						//入职日期
						if(response.getData().getJoinDate() != null) {
							// The join date is reformatted to yyyy-MM-dd in every language. When
							// it is null the view keeps whatever text it had before.
							mTxtJoinAt.setText(DateTool.formatDateEng(response.getData().getJoinDate(), "yyyy-MM-dd"));
						}
						mTxtBirthday.setText(birthday);
						mTxtReportTo.setText(response.getData().getReportTo());
						mTxtOfficeAddress.setText(response.getData().getOfficeAddress());
						// The tools grid is built only now, because its tiles depend on the user's
						// edit permission, id and status.
						initTool();
					}
				}else{
					Tool.showToast(data.getString("response", ""));
				}
				break;
			// Error codes 2 and 3 show only a toast and leave the card as it was, with
			// mUserDetailInfo unchanged.
			case 2 :
				Tool.showToast(msg.getData().getString("response", ""));
				break;
			case 3 :
				Tool.showToast(msg.getData().getString("errorDesc", ""));
				break;
		}
	}

	/**
	 * Handles the reply to the reset request sent from the reset-password dialog.
	 */
	private void handlerResetPassword(Message msg){
		Bundle data = msg.getData();
		switch (msg.what){
			case 1 : //正确返回
				if (data.getBoolean("isSuccess")){
					Tool.showToast(R.string.reset_succesfully);
					// Closes the confirmation dialog only on success, so after a failure the
					// dialog stays open for a retry.
					popupWindowClearDismiss();
				}else{
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2 :
				Tool.showToast(msg.getData().getString("response", ""));
				break;
			case 3 :
				Tool.showToast(msg.getData().getString("errorDesc", ""));
				break;
		}
	}

	/**
	 * Handles the reply to the setUserStatus request sent from the lock/unlock dialog.
	 */
	private void handlerSetStatus(Message msg){
		Bundle data = msg.getData();
		switch (msg.what){
			case 1 : //正确返回
				if (data.getBoolean("isSuccess")){
					// Static flag raised so the colleague list knows a status changed and reloads.
					ColleagueFragment.mIsRefresh = true;//通知有状态变化，需要刷新列表
					// The local status is flipped to match what was requested: 0 becomes 1 and the
					// tile turns into the lock action; any other value becomes 0 and the tile
					// turns into the unlock action.
					if (mUserDetailInfo.getStatus() == 0){
						mUserDetailInfo.setStatus(1);
						// Edits the adapter's own lists in place at mIntPostion, then
						// notifyDataSetChanged redraws the grid.
						mAdapter.getmImgIDs().set(mIntPostion, R.drawable.button_userlock);
						mAdapter.getmStrIDs().set(mIntPostion, R.string.user_lock);
						mAdapter.notifyDataSetChanged();
						Tool.showToast(R.string.unlock_succesfully);
					}else{
						mUserDetailInfo.setStatus(0);
						mAdapter.getmImgIDs().set(mIntPostion, R.drawable.button_userunlock);
						mAdapter.getmStrIDs().set(mIntPostion, R.string.user_unlock);
						mAdapter.notifyDataSetChanged();
						Tool.showToast(R.string.lock_succesfully);
					}
					// Dismissed only after a successful status change. A failure keeps the dialog
					// open.
					popupWindowClearDismiss();
				}else{
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2 :
				Tool.showToast(msg.getData().getString("response", ""));
				break;
			case 3 :
				Tool.showToast(msg.getData().getString("errorDesc", ""));
				break;
		}
	}

	/**
	 * Order matters here: the no-title feature must be requested before setContentView, and the
	 * views must be found before initData and addAction use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The inflated root is kept because popups anchor to it and a tap on it closes the
		// activity.
		mViewRoot = getLayoutInflater().inflate(R.layout.user_card, null);
		setContentView(mViewRoot);
		//设置黑色透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0.8 with FLAG_DIM_BEHIND darkens the screen behind the card so it looks
		// like a dialog.
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		//找到控件
		findView();
		//初始化数据
		initData();
		//添加操作
		addAction();
		// The watermark is applied after findView because it needs the three views found there.
		// The two card views get a colour and msg_view gets null.
		new Watermark().setWaterMarkTextBg(msg_view,null);//视图设置
		new Watermark().setWaterMarkTextBg(card_view,"#40E1E1E1");//视图设置
		new Watermark().setWaterMarkTextBg(card_view2,"#40E1E1E1");//视图设置
	}

	/* (non-Javadoc)
	  * @see com.syrevel.retailplus.ActivityInterface#findView()
	  */
	@Override
	public void findView(){
		// Looks up every view the card uses. All later methods rely on these fields being set
		// first.
		msg_view = findViewById(R.id.msg_view);
		card_view = findViewById(R.id.card_view);
		card_view2 = findViewById(R.id.card_view2);
		mSclVi = findViewById(R.id.user_card_sclvi_content);
		mTxtExpand = findViewById(R.id.user_card_txt_expand);
		mImgviewArrow = findViewById(R.id.user_card_imgview_arrow);
		mGv = findViewById(R.id.user_card_gv);
		mImgviewClose= findViewById(R.id.user_card_imgview_close);
		mImgviewPortrait= findViewById(R.id.user_card_imgview_protrait);
		mTxtName= findViewById(R.id.user_card_txt_name);
		mTxtDomain= findViewById(R.id.user_card_txt_domain);
		mTxtPosition= findViewById(R.id.user_card_txt_position);

		mRelalayoutTop= findViewById(R.id.user_card_relalayout_top);
		mRelalayoutBottom= findViewById(R.id.user_card_relalayout_bottom);
		mTxtPhone= findViewById(R.id.user_card_txt_phone);
		mTxtOfficePhone= findViewById(R.id.user_card_txt_officephone);
		mTxtEmail= findViewById(R.id.user_card_txt_email);
		mTxtSex= findViewById(R.id.user_card_txt_sex);
		mTxtBirthday= findViewById(R.id.user_card_txt_birthday);
		mTxtReportTo= findViewById(R.id.user_card_txt_reportto);

		mTxtJoinAt= findViewById(R.id.user_card_txt_joinat);
		mTxtOfficeAddress= findViewById(R.id.user_card_txt_officeaddress);
		mImgviewChat= findViewById(R.id.user_card_imgview_chat);
		mImgviewShare= findViewById(R.id.user_card_imgview_share);

		mRelalayoutRoot= findViewById(R.id.user_card_relalayout_root);
		mRelalayoutFinish = findViewById(R.id.user_card_relalayout_relalayout_finish);
	}

	/* (non-Javadoc)
	  * @see com.syrevel.retailplus.ActivityInterface#initData()
	  */
	@Override
	public void initData(){
		// Creates and registers the WeChat API client that the two WeChat share buttons use later.
		mApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		mApi.registerApp("YOUR_WECHAT_APP_ID");

		mAbImageDownloader = new AbImageDownloader(getApplicationContext());
		//获得屏幕尺寸
		mDm = new DisplayMetrics();
		// Screen metrics are stored for height limits and are passed to each ReminderDialog.
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		//超过规定high时，自适应
		int high=mDm.heightPixels - (PxAndDip.dipTopx(this, 81f+157f) + Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height","dimen","android")
		));
		// The detail area gets the height left over after a fixed 238dp block and the status bar,
		// capped at 400dp. For example, if 1614 px are left and 400dp is 1200 px, high becomes
		// 1200.
		int dipHigh = PxAndDip.dipTopx(this, 400f);
		// Only when the cap applies is the finish strip resized to the same height and moved 180dp
		// from the top. On smaller screens it keeps its layout values.
		if (high>dipHigh){//超过设定为400dp高时
			high = dipHigh;
			android.widget.RelativeLayout.LayoutParams params =
					new android.widget.RelativeLayout.LayoutParams(
							android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
							high);
			params.topMargin = PxAndDip.dipTopx(this, 81f+99f);
			mRelalayoutFinish.setLayoutParams(params);
		}
		// The scroll view always gets the computed height, capped or not.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				high);
		mSclVi.setLayoutParams(params);
		
		//根据isShowTool决定是否显示工具
		if (getIntent().getBooleanExtra("isShowTool", false)){
			mGv.setVisibility(View.VISIBLE);
			mRelalayoutFinish.setVisibility(View.VISIBLE);
		}else{
			mGv.setVisibility(View.GONE);
			mRelalayoutFinish.setVisibility(View.GONE);
		}
		// The chat button is hidden only when the card shows the logged-in user. A null userId
		// keeps it visible.
		String userId = getIntent().getStringExtra("userId");
		// The viewed user's id is compared with the logged-in user's id, so chatting with oneself
		// is not offered.
		if (userId != null
				&& userId.equals(Control.getControl().getmUserDeatilInfo().getUserId())){
			mImgviewChat.setVisibility(View.GONE);
		}else{
			mImgviewChat.setVisibility(View.VISIBLE);
		}
		//获取详细信息
		Control.getControl().getUserService().getElseUserDetailInfo(this, this.mHandlerGetUserInfo, userId);
	}

	/* (non-Javadoc)
	  * @see com.syrevel.retailplus.ActivityInterface#addAction()
	  */
	@Override
	public void addAction(){
		// One shared listener toggles the details for both the text and the arrow.
		MyClickListener listener = new MyClickListener();
		mTxtExpand.setOnClickListener(listener); //展开详细信息
		mImgviewArrow.setOnClickListener(listener); //向上向下箭头
		// Close goes through onBackPressed so the userId and lockStatus result is set before
		// finishing.
		mImgviewClose.setOnClickListener(v -> onBackPressed()); //关闭
		// Opens the large picture only when a derived URL exists and ends in .jpg or .png. Other
		// extensions are ignored.
		mImgviewPortrait.setOnClickListener(v -> {
			//大头像
			if (mPhotoUrl !=null && mPhotoUrl.length()>0) {
				if ((mPhotoUrl.endsWith(".jpg") || mPhotoUrl.endsWith(".png"))) {
					Intent intent = new Intent(UserDetailInfoActivity.this, LookPictureActivity.class);
					intent.putExtra("imgurl", mPhotoUrl);
					intent.putExtra("comefrom","人员信息头像");
					startActivity(intent);
				}
			}
		});
		// Rebuilds the call popup with the current number on every tap, then shows it at the
		// bottom of the root view.
		mTxtPhone.setOnClickListener(v -> {
			String phone = mTxtPhone.getText().toString().trim();
			if (!phone.equals("")){//有电话号码
				initCallWindow(phone);
				mPopwinCall.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);//底部居中
			}
		});
		mTxtOfficePhone.setOnClickListener(v -> {
			String phone = mTxtOfficePhone.getText().toString().trim();
			if (!phone.equals("")){//有电话号码
				initCallWindow(phone);
				mPopwinCall.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);//底部居中
			}
		});
		mTxtEmail.setOnClickListener(v -> {
			String email = mTxtEmail.getText().toString().trim();
			if (!email.equals("")) {//有邮箱
				// ACTION_SENDTO with a mailto: URI hands the address to an email app.
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:" + email));
				startActivity(data);
			}
		});

		// Does nothing until the details have loaded. The loaded user is passed to the chat screen
		// and also posted under the "refreshChatData" tag.
		mImgviewChat.setOnClickListener(v -> {//聊天
			if (mUserDetailInfo!=null) {
				Intent intent = new Intent(UserDetailInfoActivity.this, IMChatActivity.class);
				intent.putExtra("chatcomefrom", "选人");
				intent.putExtra("chatuser", mUserDetailInfo);
				startActivity(intent);
				EventBus.getDefault().post(mUserDetailInfo, "refreshChatData");
			}
		});
		mImgviewShare.setOnClickListener(v -> {//分享
			initShareWindow();
		});
		// A tap on the dimmed area outside the card closes it the same way as the close button.
		mViewRoot.setOnClickListener(v -> {//点空白处
			onBackPressed();
		});
		// An empty listener consumes taps on the card itself, so they do not reach the root view
		// and close it.
		mRelalayoutRoot.setOnClickListener(v -> {//拦截卡片上的点击，防止关闭
		});
		mRelalayoutFinish.setOnClickListener(v -> {//超过手机屏幕，点击结束
			onBackPressed();
		});
	}

	/**
	 * 初始化通话窗口
	 * @param phone
	 */
	public void initCallWindow(String phone){
		// Index 0 is "call" and index 1 is "cancel". The labels and listeners are added in the
		// same order so each button gets its own action.
		String strPrompt = getString(R.string.Do_you_call_the_phoe);
		List<String> strBtnList = new ArrayList<String>();
		strBtnList.add(0, getString(R.string.call_yes));
		strBtnList.add(1, getString(R.string.call_no));
		// Both buttons close the popup first. Only the call button then places the call through
		// SystemActionUtils.
		List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
		listenerList.add(0, v -> {
			popupWindowDismiss();
			SystemActionUtils.onCallPhone(this, phone);
		});
		listenerList.add(1, v -> {
			popupWindowDismiss();
		});
		// Built with the application context, unlike the other dialogs, which use the activity.
		mPopwinCall = new ReminderDialog(getApplication(), strPrompt, strBtnList, listenerList, mDm)
		.initPopupView(getApplication());
	}

	/**
	 * Closes only the call popup, and only when it exists and is showing.
	 */
	public void popupWindowDismiss(){
		if (mPopwinCall != null && mPopwinCall.isShowing()){
			mPopwinCall.dismiss();
		}
	}

	/**
	 * Closes only the share popup, and only when it exists and is showing.
	 */
	public void popupWindowShareDismiss(){
		if (mPopwinShare != null && mPopwinShare.isShowing()){
			mPopwinShare.dismiss();
		}
	}

	/**
	 * 初始化分享窗口
	 */
	public void initShareWindow(){
		// Nothing is shared until the details have loaded.
		if (mUserDetailInfo == null){
			return;
		}
		String strPrompt = getResources().getString(R.string.collegeshare_title);
		String mShareUserName=(mUserDetailInfo.getFirstName() !=null && mUserDetailInfo.getFirstName().length()>0) ?
				mUserDetailInfo.getFirstName() : getString(R.string.None);
		String mShareEnterpriseName=(mUserDetailInfo.getEnterpise() !=null && mUserDetailInfo.getEnterpise().length()>0) ?
				mUserDetailInfo.getEnterpise() : getString(R.string.None);
		// Uses None only when both domain and role are null. Otherwise it joins them with null
		// parts dropped, so domain "Sales" with a null role gives "Sales".
		String mSharePosition=((mUserDetailInfo.getDomainName()  == null) && (mUserDetailInfo.getRoleName()  == null) ) ?
					getString(R.string.None) : (mUserDetailInfo.getDomainName() == null ? "" : mUserDetailInfo.getDomainName())
					+ (mUserDetailInfo.getRoleName() == null ? "" : mUserDetailInfo.getRoleName());
		// Every other shared field falls back to the None string when it is null or empty.
		String mShareEmail=(mUserDetailInfo.getWorkEmail() !=null && mUserDetailInfo.getWorkEmail().length()>0) ?
				mUserDetailInfo.getWorkEmail() : getString(R.string.None);
		String mShareOfficeAdress=(mUserDetailInfo.getOfficeAddress() !=null && mUserDetailInfo.getOfficeAddress().length()>0) ?
				mUserDetailInfo.getOfficeAddress() : getString(R.string.None);
		String mShareOfficePhone=(mUserDetailInfo.getOfficePhoneNumber() !=null && mUserDetailInfo.getOfficePhoneNumber().length()>0) ?
				mUserDetailInfo.getOfficePhoneNumber() : getString(R.string.None);
		String mSharePhone=(mUserDetailInfo.getAlternatePhone() !=null && mUserDetailInfo.getAlternatePhone().length()>0) ?
				mUserDetailInfo.getAlternatePhone() : getString(R.string.None);
		// Button labels and click listeners are appended in matching order: optional WeChat friend
		// and moments entries first, then SMS, then cancel.
		List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
		List<String> strBtnList = new ArrayList<String>();
		// The WeChat entries are left out entirely in the Japan version, so that dialog has only
		// SMS and cancel.
		if (!ConstantNet.isJapanVersion()){
			strBtnList.add(getResources().getString(R.string.share_friends));
			strBtnList.add(getResources().getString(R.string.share_wxq));
			// Each WeChat send first checks that the app is installed. If it is not, a toast is
			// shown and the popup stays open.
			listenerList.add(v -> { // 微信好友分享
				if (!mApi.isWXAppInstalled()) {
					Toast.makeText(getApplicationContext(), getString(R.string.wechat_not_detected),
							Toast.LENGTH_SHORT).show();
				} else {
					EditText editText = new EditText(UserDetailInfoActivity.this);
					editText.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					// The shared text is one label-value pair per line, in the order name, phone,
					// enterprise, position, email, office address, office phone.
					String content = String.valueOf(
							getString(R.string.Share_UserName)
									+mShareUserName+ "\n"
									+ getString(R.string.Share_Phone)
									+ mSharePhone+ "\n"
									+getString(R.string.Share_Enterprise)
									+  mShareEnterpriseName+ "\n"
									+getString(R.string.Share_Position)
									+  mSharePosition+ "\n"
									+getString(R.string.Share_E_Mail)
									+ mShareEmail + "\n"
									+getString(R.string.Share_OfficeAddress)
									+mShareOfficeAdress+ "\n"
									+getString(R.string.Share_OfficePhone)
									+ mShareOfficePhone);
					// The text is taken back out of a throwaway EditText and used as both the
					// object text and the description.
					editText.setText(content);
					String text = editText.getText().toString();
					WXTextObject textObj = new WXTextObject();//初始化一个WXTextObject对象
					textObj.text = text;//填写文本内容
					WXMediaMessage msg = new WXMediaMessage();//用WXTextObject对象初始化一个WXMediaMessage对象
					msg.mediaObject = textObj;
					msg.description = text;//发送文本类型的消息时，title字段不起作用
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction string makes each request distinct: "text" followed by the
					// current millisecond count.
					req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					mApi.sendReq(req);//发送文本
					popupWindowShareDismiss();
				}
			});
			// Same message as the friend share. The only difference is the scene, set to the
			// timeline below.
			listenerList.add(v -> { //微信朋友圈分享
				if (!mApi.isWXAppInstalled()) {
					Toast.makeText(getApplicationContext(), getString(R.string.wechat_not_detected),
							Toast.LENGTH_SHORT).show();
				} else {
					EditText editText = new EditText(UserDetailInfoActivity.this);
					editText.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					String content = String.valueOf(
							getString(R.string.Share_UserName)
									+mShareUserName+ "\n"
									+getString(R.string.Share_Phone)
									+ mSharePhone+ "\n"
									+getString(R.string.Share_Enterprise)
									+  mShareEnterpriseName+ "\n"
									+getString(R.string.Share_Position)
									+  mSharePosition+ "\n"
									+getString(R.string.Share_E_Mail)
									+ mShareEmail + "\n"
									+getString(R.string.Share_OfficeAddress)
									+mShareOfficeAdress+ "\n"
									+getString(R.string.Share_OfficePhone)
									+ mShareOfficePhone);
					editText.setText(content);
					String text = editText.getText().toString();
					WXTextObject textObj = new WXTextObject();//初始化一个WXTextObject对象
					textObj.text = text;//填写文本内容
					WXMediaMessage msg = new WXMediaMessage();//用WXTextObject对象初始化一个WXMediaMessage对象
					msg.mediaObject = textObj;
					msg.description = text;//发送文本类型的消息时，title字段不起作用
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					// Sets WXSceneTimeline here, while the friend share leaves the scene at its
					// default.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					mApi.sendReq(req);//发送文本
					popupWindowShareDismiss();
				}
			});
		}
		// SMS and cancel are added in every version.
		strBtnList.add(getResources().getString(R.string.share_SMS));
		strBtnList.add(getResources().getString(R.string.quit_enterprise_cancel));
		// "smsto:" with no number leaves the recipient to the user and puts the card text in the
		// message body.
		listenerList.add(v -> { //短信
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body",
					String.valueOf(
							getString(R.string.Share_UserName)
									+mShareUserName+ "\n"
									+getString(R.string.Share_Phone)
									+ mSharePhone+ "\n"
									+getString(R.string.Share_Enterprise)
									+  mShareEnterpriseName+ "\n"
									+getString(R.string.Share_Position)
									+  mSharePosition+ "\n"
									+getString(R.string.Share_E_Mail)
									+ mShareEmail + "\n"
									+getString(R.string.Share_OfficeAddress)
									+  mShareOfficeAdress+"\n"
									+getString(R.string.Share_OfficePhone)
									+  mShareOfficePhone
					)
			);
			startActivity(sendIntent);
			popupWindowShareDismiss();
		});
		listenerList.add(v -> { //取消
			popupWindowShareDismiss();
		});
		// Unlike the call popup, this one is built and shown in the same call.
		mPopwinShare = new ReminderDialog(this, strPrompt, strBtnList, listenerList, mDm)
				.initPopupView(this);
		mPopwinShare.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);//底部居中
	}
	/**
	 * Returns the type followed by the current time in milliseconds, or just the time when the
	 * type is null.
	 */
	private String buildTransaction(final String type) {//分享请求
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 初始化工具
	 * 
	 */
	private void initTool(){
		// No grid means no tiles. This depends on initData having set the visibility from the
		// "isShowTool" extra.
		if (mGv.getVisibility() == View.GONE){
			return;
		}
		// Stops here when no user details have been loaded.
		if (mUserDetailInfo == null){
			return;
		}
		// Two index-aligned lists: position i holds a tile's background drawable and its label
		// string. The drawable id also selects the tile's click action in the adapter.
		List<Integer> imgIDs = new ArrayList<Integer>();
		List<Integer> strIDs = new ArrayList<Integer>();
		//用户管理
		if (mUserDetailInfo.isEditPermission()){
			// The manage tile appears whenever the user has edit permission, even for the
			// logged-in user's own card.
			imgIDs.add(R.drawable.button_usermanage);
			strIDs.add(R.string.user_manage);
		} 
		//如果是当前登陆人，不显示重置密码和冻结/解冻
		if (mUserDetailInfo.isEditPermission()
				&& !mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
			// Reset password and lock/unlock are added only for other users, so a manager cannot
			// lock their own account from here.
			imgIDs.add(R.drawable.button_resetpassword);
			strIDs.add(R.string.reset_password);
			// Status 0 shows the unlock action and any other status shows the lock action.
			// handlerSetStatus keeps this pairing when it swaps the tile.
			if (mUserDetailInfo.getStatus() == 0){
				imgIDs.add(R.drawable.button_userunlock);
				strIDs.add(R.string.user_unlock);
			}else{
				imgIDs.add(R.drawable.button_userlock);
				strIDs.add(R.string.user_lock);
			}
		}
		//绩效评估
		if( Tool.haveAuth(Control.getControl().getModuleRights(),32768L)
				&& Tool.haveAuth(Control.getControl().getRights(),274877906944L)){
			// Added only when both the module-rights check and the rights check pass.
			imgIDs.add(R.drawable.button_staff_apprasial);
			strIDs.add(R.string.performance_evaluation);
		}
		// A new adapter over the two lists. handlerSetStatus later edits these lists in place
		// through the getters.
		mAdapter = new GridViewAdapter(imgIDs, strIDs);
		mGv.setAdapter(mAdapter);
	}
	/**
	 * 初始化重置密码对话框
	 * 
	 */
	public void initResetPasswordWindow(){
		// Index 0 confirms and sends the reset request, and index 1 cancels.
		String strPrompt = getResources().getString(R.string.confirm_to_resetpassword);
		List<String> strBtnList = new ArrayList<String>();
		strBtnList.add(0, getResources().getString(R.string.quit_enterprise_ok));
		strBtnList.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
		// The dialog is not closed here. It stays open until handlerResetPassword reports success.
		listenerList.add(0, v -> {
			Control.getControl().getUserService()
			.resetPassword(UserDetailInfoActivity.this, mHandlerResetPassword, mUserDetailInfo.getUserId());
		});
		listenerList.add(1, v -> {
			popupWindowClearDismiss();
		});
		// Stored in mPopupWindow so the reply handler and the cancel button can close it.
		mPopupWindow = new ReminderDialog(this, strPrompt, strBtnList, listenerList, mDm)
		.initPopupView( this);
		mPopupWindow.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);//底部居中
	}

	/**
	 * 初始化冻结或者解冻对话框
	 * 
	 */
	public void initLockOrUnlockUserWindow(){
		// The prompt follows the current status: 0 asks to unlock, and anything else asks to lock.
		String strPrompt = "";
		if (mUserDetailInfo.getStatus() == 0){
			strPrompt = getResources().getString(R.string.confirm_to_unlockuser);
		}else{
			strPrompt = getResources().getString(R.string.confirm_to_lockuser);
		}
		List<String> strBtnList = new ArrayList<String>();
		strBtnList.add(0, getResources().getString(R.string.quit_enterprise_ok));
		strBtnList.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
		listenerList.add(0, v -> {
			// Requests status 1 when the current status is 0. Any other status requests 0.
			int status = 0;
			if (mUserDetailInfo.getStatus() == 0){
				status = 1;
			}
			Control.getControl().getUserService()
			.setUserStatus(UserDetailInfoActivity.this, mHandlerSetStatus, mUserDetailInfo.getUserId(), status);
		});
		listenerList.add(1, v -> {
			popupWindowClearDismiss();
		});
		// Shares mPopupWindow with the reset dialog. Opening one replaces the reference to the
		// other.
		mPopupWindow = new ReminderDialog(this, strPrompt, strBtnList, listenerList, mDm)
		.initPopupView(this);
		mPopupWindow.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);//底部居中
	}

	/**
	 * Closes whichever reset or lock dialog was opened last.
	 */
	public void popupWindowClearDismiss(){
		if (mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Before the normal back handling, returns the viewed user's id and current lock status as
	 * RESULT_OK, so a caller can update its list. If the details never loaded, no result is set.
	 */
	@Override
	public void onBackPressed(){
		if (mUserDetailInfo!=null){
			Intent intent =new Intent();
			intent.putExtra("userId",mUserDetailInfo.getUserId()); //用户id
			intent.putExtra("lockStatus",mUserDetailInfo.getStatus());//锁定状态
			setResult(RESULT_OK, intent);
		}
		// The fade transition is applied right after finishing, so closing fades instead of using
		// the default animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	
	//GridView适配器类
	class GridViewAdapter extends BaseAdapter{
		/**
		 * Same list objects the activity built in initTool. Changes made through the getters show
		 * up after notifyDataSetChanged.
		 */
		private List<Integer> mImgIDs;
		private List<Integer> mStrIDs;
		GridViewAdapter(List<Integer> imgIDs, List<Integer> strIDs){
			mImgIDs = imgIDs;
			mStrIDs = strIDs;
		}
		@Override
		public int getCount(){
			// The tile count is the drawable list's size, so the label list must be at least as
			// long.
			return mImgIDs.size();
		}
		@Override
		public Object getItem(int position){
			// Returns the position itself, not an object, and nothing in this class reads items
			// through it.
			return position;
		}
		@Override
		public long getItemId(int position){
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// Inflates a fresh item view on every call and does not reuse convertView.
			View view = LayoutInflater.from(UserDetailInfoActivity.this).inflate(R.layout.user_card_gv_item, null);
			TextView txt = (TextView)view.findViewById(R.id.user_card_gv_txt);
			// The drawable is the tile's background and the string resource id is its label.
			txt.setBackgroundResource(mImgIDs.get(position));
			txt.setText(mStrIDs.get(position));
			// The listener captures this position, so each tile's action is fixed when its view is
			// built.
			txt.setOnClickListener(v -> { //GridView单击事件
				// Switches on the drawable id, so each tile's action follows its icon, not its
				// position. Changing a tile's drawable changes what it does.
				switch (mImgIDs.get(position)){
					case R.drawable.button_usermanage:
						//跳转到人员信息修改界面
						Intent intent = new Intent(UserDetailInfoActivity.this, MeInfoActivity.class);
						intent.putExtra("userDetailInfo", mUserDetailInfo);
						//  判断从哪里过来的
						//1、从员工卡片编辑
						intent.putExtra("DetailInfoType", 1);
						startActivity(intent);
						// Closes the card right after starting the edit screen, which also sets
						// the result through onBackPressed.
						onBackPressed();
						break;
					case R.drawable.button_resetpassword:
						initResetPasswordWindow();
						break;
					case R.drawable.button_userlock:
					case R.drawable.button_userunlock:
						// Records which tile to update once the status reply arrives, then asks
						// for confirmation.
						mIntPostion = position;
						initLockOrUnlockUserWindow();
						break;
					case R.drawable.button_staff_apprasial:
						Intent intent1 = new Intent(UserDetailInfoActivity.this, com.syrevel.retailplus.performanceevaluation.MainActivity.class);
						intent1.putExtra("userDetailinfo",mUserDetailInfo);
						startActivity(intent1);
						break;
				}
			});
			return view;
		}
		/**
		 * Returns the live list, not a copy. handlerSetStatus writes to it directly.
		 */
		public List<Integer> getmImgIDs(){
			return mImgIDs;
		}
		public void setmImgIDs(List<Integer> mImgIDs){
			this.mImgIDs = mImgIDs;
		}
		public List<Integer> getmStrIDs(){
			return mStrIDs;
		}
		public void setmStrIDs(List<Integer> mStrIDs){
			this.mStrIDs = mStrIDs;
		}
	}

	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Handles clicks from both the expand text and the arrow. Other view ids are ignored.
			switch(v.getId()){
				case R.id.user_card_txt_expand :
				case R.id.user_card_imgview_arrow :
					// Toggles the detail scroll view and sets the arrow icon and label to match:
					// hidden shows "more info", visible shows "retract".
					if (mSclVi.getVisibility() == View.VISIBLE){
						mSclVi.setVisibility(View.GONE);
						mImgviewArrow.setImageResource(R.drawable.button_more_info_uc);
						mTxtExpand.setText(getString(R.string.More_Info));
					}else{
						mSclVi.setVisibility(View.VISIBLE);
						mImgviewArrow.setImageResource(R.drawable.button_hide_info_uc);
						mTxtExpand.setText(getString(R.string.retract));
					}
					break;
			}
		}
	}
}
