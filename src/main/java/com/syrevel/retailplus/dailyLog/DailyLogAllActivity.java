/*
 * Hosts two daily-log fragments in one container and switches between them with a two-tab toggle,
 * while a loading animation runs until the active fragment reports that it has finished loading.
 * While resumed, a background thread asks the heartbeat model for log books every 10 seconds, and
 * onPause stops it by clearing the shared flag and thread reference. The upload status stored
 * under "dailylog" in DBControl drives the cloud-upload indicator, both at startup and on each
 * EventBus "uploadPostLogBookContent" event. A top/notify dialog sends requests through the
 * handover book service, with mNowHandler receiving the results, and a nested adapter renders
 * LogBook arrays as list rows.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.BackUploadActivity;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 每日日志入口页
 */

public class DailyLogAllActivity extends BaseActivity implements ActivityInterface{

	private  ImageView       mImgViewBack;                 //返回按钮
	private  ImageView       mImgViewSearch;              //搜索按钮
	private  TextView        mTxtTitle;                   //标题
	private  TextView        mTxtTopRedLine;              //红色标题栏


	private List<LogBook> mAllData = new ArrayList<LogBook>();//总数据
	private StoreLogBookAdapter mAdapter;
	/**
	 * Volatile because onResume and onPause write it on the UI thread while the polling thread
	 * reads it in its loop condition.
	 */
	private volatile boolean          mIsRun;               //线程是否继续执行
	/**
	 * The polling loop keeps running only while this field still points to its own thread. So if
	 * onPause is quickly followed by onResume, the old thread exits at its next check instead of
	 * running alongside the new one, even though mIsRun is true again.
	 */
	private volatile Thread mThreadGetMessage;
	  private	 int                mIntMessageNumber;            //最新消息存储
		/**
		 * Reassigned on every showDialog call; the dialog's click listeners dismiss whichever
		 * dialog is stored here when they fire.
		 */
		private Dialog dialog;
	    private ImageView mImgLoad ;
	

	//点击弹出dialog的弹出部分
	private  RelativeLayout      mReleLyoutTop;          //置顶
	private  RelativeLayout      mReleLyoutOpen;         //提醒
	private  TextView            mTxtRemind;             //勿扰文字
	private  TextView            mTextUp;                //置顶文字
	private  ImageView           mImgViewTop;            //置顶图片
	private  ImageView           mImgViewRemind;         //勿扰图片
	private  ImageView           mImgviewUploadManager; //云上传标志
	/**
	 * Frames of the loading spinner shown in mImgLoad. It is set in initData before addAction
	 * registers anything that starts or stops it, and before mNowHandler can receive a message.
	 */
	private AnimationDrawable animationDrawable;
	
	private  ProgressDialog      mProgress;
	 private StoreDetailInfo storeDetailInfo;

	/**
	 * Becomes true in initData when the launching intent carries a StoreDetailInfo extra.
	 */
	private boolean mIsFromStoreCard = false;
	 private View rootView;
     
	 private TextView tvShopDailyLog;
	 private TextView tvCustomDailyLog;
	 private LinearLayout linearCustomDailyLog;
	 private LinearLayout linearShopDailyLog;
     /**
      * Exactly one of isCustomCheck and isShopCheck is true. Each tab's click handler checks its
      * own flag, so tapping the tab that is already selected does nothing.
      */
     private boolean isCustomCheck = true;
     private boolean isShopCheck = false;
     /**
      * Records the selected tab: 1 for the custom log, 0 for the shop log. Each tab switch also
      * resets flag to false.
      */
     private int type = 1;
	 private boolean flag = false;
	 private ShopDailyLogFragment shopDailyLogFragment;
	 private CustomDailyLogFragment customDailyLogFragment;

	/**
	 * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs the activity, and handleMessage runs there. Message codes: 1 carries
	 * "isSuccess" and shows "response" only on failure, 2 shows "response", and 3 shows
	 * "errorDesc".
	 */
	private  Handler mNowHandler = new Handler()          //修改置顶，提醒接口
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle  bundle = msg.getData();
			switch (msg.what)
			{
				case 1:                      //执行返回
					boolean isSuccess = bundle.getBoolean("isSuccess");
					if (!isSuccess)                              //失败
					{
						String response = bundle.getString("response", "");
						Tool.showToast(response);  
					}
					break;
				case 2:                //异常
					String response = bundle.getString("response", "");
					Tool.showToast(response);
					break;
				case 3:                    //数据交换异常
					String errorDesc = bundle.getString("errorDesc", ""); 
					Tool.showToast(errorDesc);  
					break;
				default:
					break;
			}
			// Runs after every message, including unknown codes, so any reply from the service
			// hides the loading spinner.
			mImgLoad.setVisibility(View.GONE);
			animationDrawable.stop();
		};
	};


	
	
	/**
	 * EventBus delivers events here by tag between the register call in initData and the
	 * unregister call in onDestroy. The indicator follows the stored sync status, not the event
	 * argument. Status -1 slides the indicator out, and when the event state is 3 it first
	 * switches to the finished image. Status 1 shows the animated upload image, status 3 shows the
	 * pause image, and any other status leaves the indicator as it is.
	 */
	@Subscriber(tag = "uploadPostLogBookContent")
	private void uploadPostLogBookContent(int state) {
		int sync_state = DBControl.getControl().queryStatus("dailylog");
		switch (sync_state) {
		case -1:
			if (state == 3) {
				mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_finished);
				Animation animation = AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft);
				mImgviewUploadManager.startAnimation(animation);
				mImgviewUploadManager.setVisibility(View.GONE);
			} else {
				// The slide-out plays only if the indicator is visible, so an indicator that is
				// already hidden does not replay the animation.
				if(mImgviewUploadManager.getVisibility()==View.VISIBLE){
					Animation animation = AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft);
					mImgviewUploadManager.startAnimation(animation);
					mImgviewUploadManager.setVisibility(View.GONE);
				}
			}
			break;
		case 1:
			mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
			mImgviewUploadManager.setVisibility(View.VISIBLE);
			// The background has to be set before getBackground is read. The cast needs
			// R.drawable.upload to be an animation-list drawable, or it throws ClassCastException.
			AnimationDrawable anim = (AnimationDrawable) mImgviewUploadManager.getBackground();
			anim.start();
		
			break;
		case 3:
			mImgviewUploadManager.setVisibility(View.VISIBLE);
			mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
		
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * A new poller starts only when no thread reference is held. onPause clears the reference, so
	 * each resume that follows a pause starts exactly one fresh thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//获取服务器的最新消息
		if (mThreadGetMessage == null)
		{
			mIsRun = true;
			mThreadGetMessage = new Thread(new Runnable()
			{
				public void run()
				{
					while (mIsRun && Thread.currentThread() == mThreadGetMessage)
					{
						try
						{
							// When the heartbeat model is null, the iteration only sleeps and
							// checks again on the next pass.
							if (Control.getControl().getHeartBeatModel() != null)       //心跳获取最新消息
							{
								Control.getControl().getHeartBeatModel().getLogBook();
							}
							// Polling interval of 10,000 ms. An interrupt during the sleep is
							// printed and swallowed, so it does not end the loop; only mIsRun or
							// the identity check ends it.
							Thread.sleep(10000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			});
			mThreadGetMessage.start();
		}
		
	}
	
	/**
	 * requestWindowFeature must come before setContentView. The order findView, initData,
	 * addAction also matters: initData uses the views looked up by findView, and addAction sets a
	 * listener on the custom fragment that initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailylog_all);
		findView();
		initData();		
		addAction();
		this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
	}
	


	/**
	 * The thread is not interrupted. It notices the cleared flag after its current sleep of up to
	 * 10 seconds, or after a getLogBook call that is already running, and then exits.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mThreadGetMessage != null)
		{
			mThreadGetMessage = null;
		}
		mIsRun = false;
	}

	@Override
	public void findView() {
		this.mImgLoad = (ImageView)findViewById(R.id.img_load);
		mImgViewBack = (ImageView) findViewById(R.id.dailylog_main_imgview_back);
		mImgViewSearch = (ImageView) findViewById(R.id.dailylog_main_imgview_search);
		mTxtTitle = (TextView) findViewById(R.id.dailylog_main_txt_title);
		mTxtTopRedLine = (TextView) findViewById(R.id.dailylog_main_txt_topredline);
		mImgviewUploadManager = (ImageView)findViewById(R.id.dailylog_main_imgview_upload);
		this.linearCustomDailyLog = (LinearLayout) findViewById(R.id.linear_custom_daily_log);
        this.linearShopDailyLog = (LinearLayout) findViewById(R.id.linear_shop_daily_log);
        this.tvCustomDailyLog = (TextView) findViewById(R.id.tv_custom_daily_log);
        this.tvShopDailyLog = (TextView) findViewById(R.id.tv_shop_daily_log);
		
	}

	/**
	 * Shows the custom fragment as the first tab, matching the defaults isCustomCheck true and
	 * type 1. Because initData runs on the UI thread, runOnUiThread runs the spinner start right
	 * away rather than posting it.
	 */
	@Override
	public void initData() {
		this.customDailyLogFragment = new CustomDailyLogFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_linlayout_content, this.customDailyLogFragment);
        transaction.show(this.customDailyLogFragment);
        transaction.commit();
		EventBus.getDefault().register(this);
		mImgLoad.setBackgroundResource(R.anim.load_anim);
		animationDrawable = (AnimationDrawable) mImgLoad.getBackground();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mImgLoad.setVisibility(View.VISIBLE);
				animationDrawable.start();
				
			}
		});
		
		RVDateTime.getInstance(this);
		
		  Intent intent= getIntent();  
		  // The extra key is spelled "stroeDetailInfo"; the sender must use the same key, or
		  // storeDetailInfo stays null.
		  storeDetailInfo = (StoreDetailInfo) intent.getSerializableExtra("stroeDetailInfo");
		  if(storeDetailInfo!=null){
			  mIsFromStoreCard = true;
		  }
		
		//判断是否有同步数据未完成
		int sync_state = DBControl.getControl().queryStatus("dailylog");
		switch (sync_state) {
		case 1:
			
			mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
			mImgviewUploadManager.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable) mImgviewUploadManager.getBackground();
			anim.start();
			break;
		case 3:
			mImgviewUploadManager.setVisibility(View.VISIBLE);
			mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
		
			break;
		default:
			break;
		}
	}

	@Override
	public void addAction() {
		//返回按钮
		mImgViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		//搜索按钮
		mImgViewSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DailyLogAllActivity.this, DailylogSearchActivity.class);
				startActivity(intent);
			}
		});
		
    	mImgviewUploadManager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(DailyLogAllActivity.this, BackUploadActivity.class);
    			startActivity(intent);
    		}
    	});

		// Switches to the custom tab only if it is not already selected. It swaps the highlight
		// backgrounds and text colours, then hides the shop fragment and shows the custom one
		// inside a single transaction.
		this.linearCustomDailyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!isCustomCheck){
            		animationDrawable.start();
            		type = 1;
            		flag = false;
            		isCustomCheck = true;
            		isShopCheck = false;
            		linearCustomDailyLog.setBackgroundResource(R.drawable.bg_left_allconers6_white);
            		linearShopDailyLog.setBackgroundResource(R.drawable.bg_right_allconers6_red_boder_white);
            		tvCustomDailyLog.setTextColor(Color.parseColor("#eb4446"));
            		tvShopDailyLog.setTextColor(Color.parseColor("#ffffff"));
            		
            	    FragmentTransaction	transaction = getSupportFragmentManager().beginTransaction();
		            if (customDailyLogFragment== null) {
		            	customDailyLogFragment= new CustomDailyLogFragment();
		                transaction.add(R.id.fragment_linlayout_content,customDailyLogFragment);
		            }
		            if (shopDailyLogFragment != null) {
		                transaction.hide(shopDailyLogFragment);
		            }
		            transaction.show(customDailyLogFragment);
		            transaction.commit();
            		
            	}
            	
            }
        });
		
		// Creates ShopDailyLogFragment on the first selection only, and attaches its load-finish
		// listener then, so the listener is set once. Later switches reuse the same instance
		// through hide and show, so its views and state are kept rather than rebuilt.
		this.linearShopDailyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!isShopCheck){
            		animationDrawable.start();
            		type = 0;
            		flag =false;
            		isCustomCheck = false;
            		isShopCheck = true;
            		
            		linearCustomDailyLog.setBackgroundResource(R.drawable.bg_left_allconers6_red_boder_white);
            		linearShopDailyLog.setBackgroundResource(R.drawable.bg_right_allconers6_white);
            		tvCustomDailyLog.setTextColor(Color.parseColor("#ffffff"));
            		tvShopDailyLog.setTextColor(Color.parseColor("#eb4446"));
            		FragmentTransaction	transaction = getSupportFragmentManager().beginTransaction();
                    if (shopDailyLogFragment == null) {
                    	shopDailyLogFragment = new ShopDailyLogFragment();
                    	shopDailyLogFragment.setOnLoadFinishListener(new ShopDailyLogFragment.OnLoadFinishListener() {
							
							@Override
							public void onLoadFinishListener() {
								closeLoadingAnima();
								
								
							}
						});
                        transaction.add(R.id.fragment_linlayout_content, shopDailyLogFragment);
                    }
                    if (customDailyLogFragment != null) {
                        transaction.hide(customDailyLogFragment);
                    }
                    transaction.show(shopDailyLogFragment);
                    transaction.commit();
            	
            	}
            	
            }
        });
		
		// Closes the spinner when the first fragment, added in initData, reports that its data has
		// loaded.
		this.customDailyLogFragment.setOnLoadFinishListener(new CustomDailyLogFragment.OnLoadFinishListener() {
			
			@Override
			public void onLoadFinishListener() {
				closeLoadingAnima();
				
			}
		});
		
	}
	
	
	
	//弹出置顶、提醒设置dialog
	private void showDialog(final LogBook logbook)
	{
		// Labels and icons reflect the log book's current top and notify state. Each option sends
		// the opposite value to the service, with mNowHandler receiving the result, and then
		// dismisses the dialog. For example, when isTop() is true, tapping sends false.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_dailylog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		mReleLyoutTop = (RelativeLayout)view.findViewById(R.id.dialog_dailylog_relalayout_top);
		mReleLyoutOpen = (RelativeLayout)view.findViewById(R.id.dialog_dailylog_relalayout_open);
		mTxtRemind = (TextView)view.findViewById(R.id.dialog_dailylog_txt_remind);
		mTextUp = (TextView)view.findViewById(R.id.dialog_dailylog_txt_top);
		mImgViewTop = (ImageView)view.findViewById(R.id.dialog_dailylog_img_top);
		mImgViewRemind = (ImageView)view.findViewById(R.id.dialog_dailylog_img_remind);
		// A log book that is already on top shows the cancel-top text and icon; otherwise it
		// offers to put it on top.
		if(logbook.isTop())
		{
			mTextUp.setText(getString(R.string.dailymessagetop_cancel));
			mImgViewTop.setImageResource(R.drawable.daily_book_cancel_top);
		}
		else
		{
			mTextUp.setText(getString(R.string.dailymessagetop));
			mImgViewTop.setImageResource(R.drawable.daily_book_top);
		} 

		// When notifications are on, the option offered is to turn them off; otherwise it offers
		// to turn them on.
		if(logbook.isNotify())
		{
			mTxtRemind.setText(getString(R.string.closeremind));
			mImgViewRemind.setImageResource(R.drawable.daily_book_cancel_attention);
		}
		else
		{
			mTxtRemind.setText(getString(R.string.openremind));
			mImgViewRemind.setImageResource(R.drawable.daily_book_attention);
		}
		
		//置顶 取消置顶事件
		mReleLyoutTop.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(logbook.isTop())
				{
					Control.getControl().getHandoverBookService().setTopLogBook(DailyLogAllActivity.this, mNowHandler, logbook.getLogBookId(), false);
				}
				else
				{
					Control.getControl().getHandoverBookService().setTopLogBook(DailyLogAllActivity.this, mNowHandler, logbook.getLogBookId(), true);
				}
				dialog.dismiss();
			}
		});


		//勿扰打开关闭事件
		mReleLyoutOpen.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(logbook.isNotify())
				{
					Control.getControl().getHandoverBookService().setNotifyLogBook(DailyLogAllActivity.this, mNowHandler, logbook.getLogBookId(), false);
				}
				else
				{
					Control.getControl().getHandoverBookService().setNotifyLogBook(DailyLogAllActivity.this, mNowHandler, logbook.getLogBookId(), true);
				}
				dialog.dismiss();
			}
		});

	}
	
	
	/**
	 * Called from both fragments' load-finish listeners. It hides the spinner view as well as
	 * stopping its frames.
	 */
	void closeLoadingAnima()

	{
		this.mImgLoad.setVisibility(View.GONE);
		  animationDrawable.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData, so this activity stops receiving upload events
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish() so the exit transition mirrors the enter transition set in
		// onCreate.
		this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
	}
	
	//数据适配器  门店工作笔记
	class StoreLogBookAdapter extends BaseAdapter
	{
		/**
		 * Holds the LogBook array by reference, with no copy. getCount reads its length, so the
		 * array passed to the constructor or to setmData must not be null.
		 */
		private LayoutInflater mLayoutInflater;
		private AbImageDownloader mAbImageDownloader = null;
		private static final String    FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
		public StoreLogBookAdapter(LogBook[] mData)
		{
			mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
			// Thumbnails are requested at 100×100 with downloader type 1, and image_store_dlb1 is
			// shown when loading fails.
			mAbImageDownloader.setWidth(100);
			mAbImageDownloader.setHeight(100);
			mAbImageDownloader.setType(1);
			mAbImageDownloader.setErrorImage(R.drawable.image_store_dlb1);                      //下载器
			mLayoutInflater = (LayoutInflater) DailyLogAllActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setmData(mData);
		}

	
		public LogBook[] getmData() {
			return mData;
		}


		public void setmData(LogBook[] mData) {
			this.mData = mData;
		}

		private LogBook[] mData;

	



		@Override
		public int getCount()
		{
			return mData.length;
		}

		@Override
		public Object getItem(int position)
		{
			return mData[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Uses the view-holder pattern: it inflates and caches the child views once per row view
		 * and reuses them through the tag when a view is recycled.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			Holder holder = null;
			if (convertView == null) 
			{
				holder = new Holder();
				convertView = mLayoutInflater.inflate(R.layout.dailylog_store_item, null);                                //实例化
				holder.mImgViewRedPoint = (ImageView)convertView.findViewById(R.id.dailylog_store_item_imgview_redpoint); //新信息的小红点
				holder.mImgViewStore = (ImageView)convertView.findViewById(R.id.dailylog_store_item_imgview_store);       //门店照片
				holder.mTxtStoreName = (TextView)convertView.findViewById(R.id.dailylog_store_item_txt_storename);       //门店名字
				holder.mTxtStoreContent = (TextView)convertView.findViewById(R.id.dailylog_store_item_txt_storecontent); //门店工作笔记内容
				holder.mTxtDate = (TextView)convertView.findViewById(R.id.dailylog_store_item_txt_date);                 //日期
				holder.mReleLyoutStore = (RelativeLayout)convertView.findViewById(R.id.dailylog_store_item_relelayout_store);
				holder.mImgViewForbiden = (ImageView)convertView.findViewById(R.id.dailylog_store_item_imgview_ban);      //勿扰内容
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			LogBook book = mData[position];


			// A muted row, where isNotify() is false, shows the do-not-disturb icon and hides both
			// the content and the date.
			if(mData[position].isNotify() == false)                       //勿扰
			{
				holder.mImgViewForbiden.setVisibility(View.VISIBLE);
				holder.mTxtStoreContent.setVisibility(View.GONE);
				holder.mTxtDate.setVisibility(View.GONE);
			}
			else
			{
				holder.mImgViewForbiden.setVisibility(View.GONE);
				holder.mTxtStoreContent.setVisibility(View.VISIBLE);
				holder.mTxtDate.setVisibility(View.VISIBLE);
			}
			// Rows placed on top get a separate pressed/normal selector so that they stand out
			// from ordinary rows.
			if(mData[position].isTop() )                                  //置顶
			{
				holder.mReleLyoutStore.setBackgroundResource(R.drawable.selt_whitenormal_graypress_istop);
			}
			else
			{
				holder.mReleLyoutStore.setBackgroundResource(R.drawable.selt_whitenormal_graypress);
			}
			// Resets the placeholder before any download, so a recycled row never keeps the
			// previous row's image when this book has no thumbnail.
			holder.mImgViewStore.setImageResource(R.drawable.image_storebook_b1);
			if (book.getThumbImg() != null)
			{
				mAbImageDownloader.display(holder.mImgViewStore, book.getThumbImg());
				// CENTER_CROP is applied only when the downloader type is 0. With the type 1 set
				// in the constructor, the scale type stays unchanged.
				if (mAbImageDownloader.getType() == 0) {
					holder.mImgViewStore.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			String nameString = "";

			// For type 1, a non-empty title gives "title " with a trailing space. Otherwise, two
			// or more users are joined with commas, so users A, B and C give "A,B,C". A single
			// user gives that user's name. When the title is empty, this branch needs
			// getLogBookUser() to be non-null with at least one element.
			if (book.getLogBookType() == 1)
			{
				if (book.getTitle() != null && book.getTitle().length() > 0) {
					nameString += book.getTitle() + " ";
				} else if (book.getLogBookUser().length > 1) {

					for (int i = 0; i < book.getLogBookUser().length; i++)
					{
						if (i == (book.getLogBookUser().length-1)) {
							nameString += book.getLogBookUser()[i].getUserName();
						} else {
							nameString += book.getLogBookUser()[i].getUserName() + ",";
						}
					}
				} else {
					nameString = book.getLogBookUser()[0].getUserName();
				}

			}
			else
			{
				// For other types, only a non-null title is used, so a missing title leaves the
				// name blank.
				if (book.getTitle() != null) {
					nameString += book.getTitle() + " ";
				}  				
			}
			holder.mTxtStoreName.setText(nameString);




			// A null latest record leaves the content empty rather than showing "null".
			String contentString = "";
			if (book.getLogBookNewRecord()   != null)
			{
				contentString += book.getLogBookNewRecord();
			}
			holder.mTxtStoreContent.setText(contentString);

			String date = "";
			if (book.getLogBookNewRecordTime() != null)
			{
				date += book.getLogBookNewRecordTime();
			} 
			// A null record time gives an empty string. Parsing it fails, the ParseException is
			// caught, and the date text is cleared.
			try {
				holder.mTxtDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(date, FORMAT_LONG)));
			} catch (ParseException e) {
				holder.mTxtDate.setText("");
				e.printStackTrace();
			}
			// The red dot appears only for new entries whose notifications are on, so muted rows
			// never show it, even when they are new.
			if (book.isNew()&& book.isNotify()== true) {
				holder.mImgViewRedPoint.setVisibility(View.VISIBLE);
			} else {
				holder.mImgViewRedPoint.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so that getView avoids repeated findViewById lookups on
		 * recycled rows.
		 */
		class Holder
		{
			public ImageView mImgViewRedPoint;
			public ImageView mImgViewStore;
			public TextView mTxtStoreName;
			public TextView mTxtStoreContent;
			public TextView mTxtDate;
			public RelativeLayout mReleLyoutStore;
			public ImageView mImgViewForbiden;
		}
	}
}
