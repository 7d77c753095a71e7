package com.syrevel.retailplus.main;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltetor.LogCollector;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.db.syncdata.SyncOpenHelper;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBReportService;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.HeartBeatModel;
import com.syrevel.bo.entitys.Model;
import com.syrevel.bo.entitys.SignLocusInfo;
import com.syrevel.bo.enums.PURCHASEMODEL;
import com.syrevel.im.fragment.MessageFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.HeartbeatService;
import com.syrevel.retailplus.im.GotyePushService;
import com.syrevel.retailplus.PushClickRecivier;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogDiscussMessageSendActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.store.StoreProfileInfo;
import com.syrevel.retailplus.task.fragment.MainFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.ExitLoginUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseAdapterActivity implements ActivityInterface,
		Handler.Callback {

	public static int i;
	private View mView;
	private RelativeLayout mRelalayoutBook;
	private RelativeLayout mRelalayoutTask;
	private RelativeLayout mRelalayoutMe;
	private TextView mTxtBook;
	private TextView mTxtMe;
	private NewFunctionFragment mNewFunFragment;
	private MessageFragment mIMFragment;
	private com.zenvovio.retailplus.contacts.fragment.ContactsFragment mContactsFragment;
	private MainFragment mTaskFragment;
	private MeFragment mMeFragment;
	private String mCurrentFragmentTag;
	private ConstraintLayout mRelalayoutHome;
	private ConstraintLayout mRelalayoutChat;
	private ImageView mImgviewUnreadDocument;
	private ImageView mImgviewUnreadTask;
	private ImageView mImgviewUnreadHome;
	private ImageView mImgviewUnreadChat;
	private TextView mainTvUnreadHome;
	private TextView mainTvUnreadChat;
	private TextView mTxtHome;
	private TextView mTxtChat;
	private TextView mTxtTask;
	private AMapLocationClient mLocationClient = null;
	private AMapLocationListener mAMapLocationListener;
	private AMapLocationClientOption mLocationOption = null;

	private HandlerHolder mHandlerIsOpenTrackByUser = new HandlerHolder(this);
	private HandlerHolder mHandlerAddSignLocusInfo = new HandlerHolder(this);

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.getTarget().equals(mHandlerIsOpenTrackByUser)) {
			handlerIsOpenTrackByUser(msg);
		} else if (msg.getTarget().equals(mHandlerAddSignLocusInfo)) {
			handlerAddSignLocusInfo(msg);
		}
		return false;
	}

	/**
	 * 在调用getIsOpenTrackByUser后的回调
	 * 
	 * @param msg
	 */
	private void handlerIsOpenTrackByUser(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			if (bundle.getBoolean("isSuccess")) {
				track();
			} else {
				Tool.showToast(bundle.getString("response", ""));
			}
			break;
		case 2:
			Tool.showToast(bundle.getString("response", ""));
			break;
		case 3:
			Tool.showToast(bundle.getString("errorDesc", ""));
			break;
		}
	}

	/**
	 * 在调用addSignLocusInfo后的回调
	 * 
	 * @param msg
	 */
	private void handlerAddSignLocusInfo(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			if (bundle.getBoolean("isSuccess")) {
				List<SignLocusInfo> storedList = (List<SignLocusInfo>) SharedPreferencesUtil.getObject(getApplicationContext(),
						Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag");
				if (storedList != null && storedList.size() > mUploadingCount) {
					SharedPreferencesUtil.saveObject(getApplicationContext(),
							new ArrayList<>(storedList.subList(mUploadingCount, storedList.size())),
							Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag");
				} else {
					SharedPreferencesUtil.saveObject(getApplicationContext(), null,
							Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag");
				}
				writeText("\n" + getString(R.string.submit_success) + "：" + "---" + new Date() + "\n");
			} else {
				String error = bundle.getString("response", "");
				Tool.showToast(error);
				writeText("\n" + getString(R.string.submit_failure) + "：" + error + "---" + new Date() + "\n");
				if (mTimer == null) {
					UpLoadLocation();
				}
			}
			break;
		case 2:
			String error = bundle.getString("response", "");
			Tool.showToast(error);
			writeText("\n" + getString(R.string.submit_failure) + "：" + error + "---" + new Date() + "\n");
			if (mTimer == null) {
				UpLoadLocation();
			}
			break;
		case 3:
			error = bundle.getString("errorDesc", "");
			Tool.showToast(error);
			writeText("\n" + getString(R.string.submit_failure) + "：" + error + "---" + new Date() + "\n");
			if (mTimer == null) {
				UpLoadLocation();
			}
			break;
		}
	}

	private boolean mIsHaveNewAddFragment;

	public void setmIsHaveNewAddFragment(boolean isHave) {
		mIsHaveNewAddFragment = isHave;
	}

	// 切换语言的时候调用的总线框架
	@Subscriber(tag = "chagneLanguage")
	private void chagneLanguage(int i) {
		if (mTxtHome != null) {
			mTxtHome.setText(getString(R.string.Home));
			mTxtChat.setText(getString(R.string.Chat));
			mTxtBook.setText(getString(R.string.Home_Contact));
			mTxtTask.setText(getString(R.string.Task));
			mTxtMe.setText(getString(R.string.Me));
		}
	}
	@Subscriber(tag = "updateredByHeart")
	private void updageRed(int i) {
		if (mImgviewUnreadHome != null) {
			if (Control.getControl().getHeartBeatModel().getVM() != null &&Control.getControl().getHeartBeatModel().getLogBook()!=null) {
				if (Control.getControl().getHeartBeatModel().getVM().getTotal()+Control.getControl().getHeartBeatModel().getLogBook().getMsgTotal() <= 0) {
					mImgviewUnreadHome.setVisibility(View.GONE);
					mainTvUnreadHome.setVisibility(View.GONE);
				} else {
					mImgviewUnreadHome.setVisibility(View.VISIBLE);
					mainTvUnreadHome.setVisibility(View.VISIBLE);
					mainTvUnreadHome.setText(text99Plus(Control.getControl().getHeartBeatModel().getVM().getTotal()+Control.getControl().getHeartBeatModel().getLogBook().getMsgTotal()));
				}
			}
			if (Control.getControl().getHeartBeatModel().getTask() != null) {
				if (Control.getControl().getHeartBeatModel().getTask().isNewUnderway()||Control.getControl().getHeartBeatModel().getTask().isNewFinished()) {
					mImgviewUnreadTask.setVisibility(View.VISIBLE);
				} else {
					mImgviewUnreadTask.setVisibility(View.GONE);
				}
			}
			if (Control.getControl().getHeartBeatModel().getDocument() != null) {
				if (Control.getControl().getHeartBeatModel().getDocument().isHaveNew() || DBUnFinishReportService.getIntance(CCPApplication.getInstance()).queryUnFinishReports().size() > 0 || DBReportService.getIntance(CCPApplication.getInstance()).queryUnSendReport().size() > 0) {
					mImgviewUnreadDocument.setVisibility(View.VISIBLE);
				} else {
					mImgviewUnreadDocument.setVisibility(View.GONE);
				}
			}

		}
	}


	private Timer mTimer;
	private volatile int mUploadingCount;

	private void UpLoadLocation() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					List<SignLocusInfo> listSignLocusInfo = (List<SignLocusInfo>) SharedPreferencesUtil
							.getObject(getApplicationContext(), Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag");
					if (listSignLocusInfo != null) {
						writeText("\n" + getString(R.string.submit_data) + "：" + listSignLocusInfo.size() + "---" + new Date() + "\n");
						mUploadingCount = listSignLocusInfo.size();
						updateAddSignLocusInfo(listSignLocusInfo.toArray(new SignLocusInfo[listSignLocusInfo.size()]));
					}
				}
			}, 0, 600000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Control.getControl().setIsMainUI(true);
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			ExitApplication.getInstance().addActivity(this);
			Control.getControl().setCurrentActivity(getClass());
		}
		getNewMsg();
		track();
		if (PushClickRecivier.TO_MESSAGE_TAB) {
			showFragment(MessageFragment.TAG);
			PushClickRecivier.TO_MESSAGE_TAB = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 清除同步数据库
		SyncOpenHelper.ClearDB();
		setContentView(R.layout.main);
		// The heartbeat (HeartbeatService) checks the session while the main screen is up.
		Control.getControl().setIsMainUI(true);
		findView();
		String tag = savedInstanceState == null ? NewFunctionFragment.TAG : savedInstanceState
				.getString("Tag", NewFunctionFragment.TAG);
		showFragment(tag);
		initData();
		addAction();
		EventBus.getDefault().register(this);
		if (!ConstantNet.isJapanVersion()) {
			// 注册推送刷新广播接收者
			IntentFilter intentFilter = new IntentFilter();
			refreshReceiver = new PushRefreshReceiver();
			intentFilter.addAction(ConstantNet.ACTION_PUSH_RECEIVER);
			registerReceiver(refreshReceiver, intentFilter);
		}
	}

	private PushRefreshReceiver refreshReceiver;

	public class PushRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mIMFragment != null) {
				mIMFragment.refreshListData();
				// 请求服务器更新红点状态
				getNewMsg();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Control.getControl().setIsMainUI(false);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		EventBus.getDefault().unregister(this);
		if (!ConstantNet.isJapanVersion()) {
			unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void findView() {
		mRelalayoutHome = (ConstraintLayout) this.findViewById(R.id.main_relalayout_home);
		mRelalayoutChat = (ConstraintLayout) this.findViewById(R.id.main_relalayout_chat);
		mRelalayoutBook = (RelativeLayout) this.findViewById(R.id.main_relalayout_book);
		mRelalayoutTask = (RelativeLayout) this.findViewById(R.id.main_relalayout_task);
		mRelalayoutMe = (RelativeLayout) this.findViewById(R.id.main_relalayout_me);
		mTxtHome = (TextView) this.findViewById(R.id.main_txt_home);
		mTxtChat = (TextView) this.findViewById(R.id.main_txt_chat);
		mTxtBook = (TextView) this.findViewById(R.id.main_txt_book);
		mTxtTask = (TextView) this.findViewById(R.id.main_txt_task);
		mTxtMe = (TextView) this.findViewById(R.id.main_txt_me);
		mImgviewUnreadDocument = (ImageView) this.findViewById(R.id.main_imgview_unreaddocoument);
		mImgviewUnreadHome = (ImageView) this.findViewById(R.id.main_imgview_unreadhome);
		mainTvUnreadHome = (TextView) this.findViewById(R.id.main_iv_unread_home);
		mImgviewUnreadTask = (ImageView) this.findViewById(R.id.main_imgview_unreadtask);
		mImgviewUnreadChat = (ImageView) this.findViewById(R.id.main_imgview_unreadchat);
		mainTvUnreadChat = (TextView) this.findViewById(R.id.main_iv_unread_chat);
	}

	@Override
	public void initData() {
		Intent intent = new Intent(MainActivity.this,HeartbeatService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		}else {
			startService(intent);
		}
		// The chat SDK is started by its service, which nothing else starts.
		Intent imIntent = new Intent(MainActivity.this, GotyePushService.class);
		imIntent.setAction(GotyePushService.ACTION_INIT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(imIntent);
		} else {
			startService(imIntent);
		}
		if (SharedPreferencesUtil.getLoginProtection(this, SharedPreferencesUtil.sLoginProtection)) {
			Control.getControl().getUserService().getIsOpenTrackByUser(this, mHandlerIsOpenTrackByUser);
		} else {
			track();
		}
		// 同步用户数据
		new UserService().syncData(this, "UserService", new Handler());
		// 清理数据库工具
		DBUtil.clearDBUtil();
		// 上传日志
		LogCollector.upload(false);
		// 初始化讨论组消息内容集合
		DailyLogDiscussMessageSendActivity.mMapContents = new HashMap<>();
		// 初始化门店信息
		StoreProfileInfo.initStoreInfo();
	}

	@Override
	public void addAction() {
		MyClickListener listener = new MyClickListener();
		mRelalayoutHome.setOnClickListener(listener);
		mRelalayoutChat.setOnClickListener(listener);
		mRelalayoutBook.setOnClickListener(listener);
		mRelalayoutTask.setOnClickListener(listener);
		mRelalayoutMe.setOnClickListener(listener);
	}

	void updateAddSignLocusInfo(SignLocusInfo[] signLocusInfo) {
		Control.getControl().getStoreService().addSignLocusInfo(this, mHandlerAddSignLocusInfo, signLocusInfo);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 有新添加的Fragment时先将其隐藏，否则弹出退出确认框
			if (mIsHaveNewAddFragment) {
				FragmentTransaction t = getSupportFragmentManager().beginTransaction();
				t.setCustomAnimations(R.anim.out_from_bottom_200ms, R.anim.out_from_bottom_200ms);
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment);
				t.hide(fragment);
				t.commitAllowingStateLoss();
				mIsHaveNewAddFragment = false;
			} else {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.Notice))
						.setMessage(
								getString(R.string.Are_you_sure_you_want_to_exit_the_RetailPlus))
						.setNegativeButton(getString(R.string.Notice_No_Copy), null)
						.setPositiveButton(getString(R.string.Notice_Yes_Copy),
								(dialog, which) -> ExitLoginUtil.exitLogin(MainActivity.this,2)).show();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		if (fm.getBackStackEntryCount() == 0) {
			finish();
		}else {
			fm.popBackStack();
		}
	}

	/**
	 * @param tag
	 *             要显示的Fragment的标记，同时记录下来用于恢复
	 */
	private void showFragment(String tag) {
		mCurrentFragmentTag = tag;

		FragmentTransaction fragTransaction = this.getSupportFragmentManager().beginTransaction();

		if (mNewFunFragment == null && tag.equals(NewFunctionFragment.TAG)) {
			mNewFunFragment = (NewFunctionFragment) getSupportFragmentManager()
					.findFragmentByTag(NewFunctionFragment.TAG);
			if (mNewFunFragment == null) {
				mNewFunFragment = new NewFunctionFragment();
				fragTransaction.add(R.id.main_relay, mNewFunFragment, NewFunctionFragment.TAG);
			}
		}
		if (tag.equals(NewFunctionFragment.TAG)) {
			mTxtHome.setSelected(true);
			fragTransaction.show(mNewFunFragment);
		} else {
			mTxtHome.setSelected(false);
			if (mNewFunFragment != null) {
				fragTransaction.hide(mNewFunFragment);
			}
		}

		if (mIMFragment == null && tag.equals(MessageFragment.TAG)) {
			mIMFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(
					MessageFragment.TAG);
			if (mIMFragment == null) {
				mIMFragment = new MessageFragment();
				fragTransaction.add(R.id.main_relay, mIMFragment, MessageFragment.TAG);
			}
		}
		if (tag.equals(MessageFragment.TAG)) {
			mTxtChat.setSelected(true);
			fragTransaction.show(mIMFragment);
		} else {
			mTxtChat.setSelected(false);
			if (mIMFragment != null) {
				fragTransaction.hide(mIMFragment);
			}
		}

		if (mContactsFragment == null
				&& tag.equals(com.zenvovio.retailplus.contacts.fragment.ContactsFragment.TAG)) {
			mContactsFragment = (com.zenvovio.retailplus.contacts.fragment.ContactsFragment) getSupportFragmentManager().findFragmentByTag(
					com.zenvovio.retailplus.contacts.fragment.ContactsFragment.TAG);
			if (mContactsFragment == null) {
				mContactsFragment = new com.zenvovio.retailplus.contacts.fragment.ContactsFragment();
				fragTransaction.add(R.id.main_relay, mContactsFragment,
						com.zenvovio.retailplus.contacts.fragment.ContactsFragment.TAG);
			}
		}
		if (tag.equals(com.zenvovio.retailplus.contacts.fragment.ContactsFragment.TAG)) {
			mTxtBook.setSelected(true);
			fragTransaction.show(mContactsFragment);
		} else {
			mTxtBook.setSelected(false);
			if (mContactsFragment != null) {
				fragTransaction.hide(mContactsFragment);
			}
		}
		if (mTaskFragment == null && tag.equals(MainFragment.TAG)) {
			mTaskFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(
					MainFragment.TAG);
			if (mTaskFragment == null) {
				mTaskFragment = new MainFragment();
				fragTransaction.add(R.id.main_relay, mTaskFragment, MainFragment.TAG);
			}
		}
		if (tag.equals(MainFragment.TAG)) {
			mTxtTask.setSelected(true);
			fragTransaction.show(mTaskFragment);
		} else {
			mTxtTask.setSelected(false);
			if (mTaskFragment != null) {
				fragTransaction.hide(mTaskFragment);
			}
		}

		if (mMeFragment == null && tag.equals(MeFragment.TAG)) {
			mMeFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.TAG);
			if (mMeFragment == null) {
				mMeFragment = new MeFragment();
				fragTransaction.add(R.id.main_relay, mMeFragment, MeFragment.TAG);
			}
		}
		if (tag.equals(MeFragment.TAG)) {
			mTxtMe.setSelected(true);
			fragTransaction.show(mMeFragment);
		} else {
			mTxtMe.setSelected(false);
			if (mMeFragment != null) {
				fragTransaction.hide(mMeFragment);
			}
		}
		fragTransaction.commitAllowingStateLoss();
	}

	/**
	 * 开启轨迹定位
	 */
	private void track() {
		if(Control.getControl().getModels() == null) return;
		for (Model model : Control.getControl().getModels()) {
			if (model.getModuleCode().equals(PURCHASEMODEL.FIELDSIGN.toString())) {
				if (model.isUsable()) {
					if (Control.getControl().isOpenTrack()) {
						// 初始化定位
						if (mLocationClient == null) {
							mLocationClient = new AMapLocationClient(getApplicationContext());
							mAMapLocationListener = location -> {
								Date mDate = new Date();
								Calendar mCalendar = Calendar.getInstance();
								mCalendar.setTime(mDate);
								int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
								int minute = mCalendar.get(Calendar.MINUTE);
								if (location.getErrorCode() == 0) {
									// 仅在8:30到17:41之间记录轨迹，其余时间停止上传
									if ((hour >= 9 && hour <= 16) || (minute <= 41 && hour == 17) || (minute >= 30 && hour == 8)) {
										writeText("\n" + getString(R.string.location_data) + "：" + location.getLatitude() + "---" + location.getLongitude() + "---" + new Date() + "\n");
										SignLocusInfo mSignLocusInfo = new SignLocusInfo();
										mSignLocusInfo.setLatitude(location.getLatitude());
										mSignLocusInfo.setLongitude(location.getLongitude());
										mSignLocusInfo.setTimeStamp(System.currentTimeMillis() / 1000);
										List<SignLocusInfo> listSignLocusInfos;
										if (SharedPreferencesUtil.getObject(getApplicationContext(), Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag") != null) {
											listSignLocusInfos = (List<SignLocusInfo>) SharedPreferencesUtil.getObject(getApplicationContext(),
													Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag");
											listSignLocusInfos.add(mSignLocusInfo);
										} else {
											listSignLocusInfos = new ArrayList<>();
											listSignLocusInfos.add(mSignLocusInfo);
										}
										SharedPreferencesUtil.saveObject(getApplicationContext(), listSignLocusInfos,
												Control.getControl().getmUserDeatilInfo().getUserId(), "locationTag");
										UpLoadLocation();
									} else {
										if (mTimer != null) {
											mTimer.cancel();
											mTimer = null;
										}
									}
								} else {
									writeText("\nAmapError location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo() + "\n");
								}
							};
							mLocationClient.setLocationListener(mAMapLocationListener);
							mLocationOption = new AMapLocationClientOption();
							mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
							mLocationOption.setInterval(15000);
							mLocationClient.setLocationOption(mLocationOption);
							mLocationClient.startLocation();
						}
					}
					break;
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		Control.getControl().setIsMainUI(false);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_relalayout_home:
				getNewMsg();
				showFragment(NewFunctionFragment.TAG);
				break;
			case R.id.main_relalayout_chat:
				getNewMsg();
				showFragment(MessageFragment.TAG);
				break;
			case R.id.main_relalayout_book:
				showFragment(com.zenvovio.retailplus.contacts.fragment.ContactsFragment.TAG);
				break;
			case R.id.main_relalayout_task:
				getNewMsg();
				showFragment(MainFragment.TAG);
				break;
			case R.id.main_relalayout_me:
				getNewMsg();
				showFragment(MeFragment.TAG);
				break;
			default:
				break;
			}
		}

	}

	private void writeText(String text) {
		writeTxtToFile(text, getFilesDir() + "/Sago/", "Sago.txt");
	}

	public void writeTxtToFile(String strcontent, String filePath, String fileName) {
		// 生成文件夹之后，再生成文件，不然会出错
		makeFilePath(filePath, fileName);

		String strFilePath = filePath + fileName;
		// 每次写入时，都换行写
		String strContent = strcontent + "\r\n";
		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			try {
				raf.seek(file.length());
				raf.write(strContent.getBytes());
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			Log.e("MainActivity", "writeTxtToFile", e);
		}
	}

	// 生成文件
	public File makeFilePath(String filePath, String fileName) {
		makeRootDirectory(filePath);
		File file = null;
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	// 生成文件夹
	public static void makeRootDirectory(String filePath) {
		File file;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}

	/**
	 * 根据消息更新Home红点
	 */
	private void updateHomeRed(int value, boolean showNumber) {
		if (value > 0) {
			if (showNumber) {
				mainTvUnreadHome.setVisibility(View.VISIBLE);
				mImgviewUnreadHome.setVisibility(View.GONE);

				mainTvUnreadHome.setText(text99Plus(value));
			} else {
				mImgviewUnreadHome.setVisibility(View.VISIBLE);
				mainTvUnreadHome.setVisibility(View.GONE);
			}
		} else {
			mImgviewUnreadHome.setVisibility(View.GONE);
			mainTvUnreadHome.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据消息更新Message红点
	 */
	private void updateMessageRed(int value, boolean showNumber) {
		if (value > 0) {
			if (showNumber) {
				mainTvUnreadChat.setVisibility(View.VISIBLE);
				mImgviewUnreadChat.setVisibility(View.GONE);

				mainTvUnreadChat.setText(text99Plus(value));
			} else {
				mImgviewUnreadChat.setVisibility(View.VISIBLE);
				mainTvUnreadChat.setVisibility(View.GONE);
			}
		} else {
			mImgviewUnreadChat.setVisibility(View.GONE);
			mainTvUnreadChat.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据消息更新Task红点
	 */
	private void updateTaskRed(int value) {
		if (value > 0) {
			mImgviewUnreadTask.setVisibility(View.VISIBLE);
		} else {
			mImgviewUnreadTask.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据消息更新Document红点
	 */
	private void updateDocRed(int value) {
		if (value > 0) {
			mImgviewUnreadDocument.setVisibility(View.VISIBLE);
		} else {
			mImgviewUnreadDocument.setVisibility(View.GONE);
		}
	}

	private String text99Plus(int value) {
		if (value > 99) {
			return "99+";
		}
		return String.valueOf(value);
	}

	public void getNewMsg() {
		if (Common.SERVER_PORT_OWNER == null) return;
		RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getNewMsg().enqueue(new RPlusCallBack<List<NewMsgBean>>() {
			@Override
			public void onResponse(Call<List<NewMsgBean>> call, Response<List<NewMsgBean>> response) {
				super.onResponse(call, response);

				List<NewMsgBean> bodyList = response.body();
				if (bodyList == null) return;

				NewMsgBean homeBean = null, messageBean = null, logbookBean = null, underwayBean = null, finishedBean = null, rpBean = null;
				for (NewMsgBean item : bodyList) {
					switch (item.getModuleType()) {
						case 1:
							homeBean = item;
							break;
						case 2:
							messageBean = item;
							break;
						case 3:
							logbookBean = item;
							break;
						case 4:
							rpBean = item;
							break;
						case 5:
							underwayBean = item;
							break;
						case 6:
							finishedBean = item;
							break;
					}
				}
				if (homeBean != null && logbookBean != null)
					updateHomeRed(homeBean.getValue() + logbookBean.getValue(), homeBean.getShowNumber());
				if (messageBean != null) updateMessageRed(messageBean.getValue(), messageBean.getShowNumber());
				if (underwayBean != null && finishedBean != null)
					updateTaskRed(underwayBean.getValue() + finishedBean.getValue());
				if (rpBean != null) updateDocRed(rpBean.getValue());

				HeartBeatModel beatModel = new HeartBeatModel();
				beatModel.setDocument(new HeartBeatModel.Document(rpBean == null ? false : rpBean.getValue() > 0));
				beatModel.setLogBook(new HeartBeatModel.LogBook(logbookBean == null ? 0 : logbookBean.getValue()));
				beatModel.setTask(new HeartBeatModel.Task(underwayBean == null ? false : underwayBean.getValue() > 0, finishedBean == null ? false : finishedBean.getValue() > 0));
				beatModel.setVM(new HeartBeatModel.VM(homeBean == null ? 0 : homeBean.getValue()));

				Control.getControl().setHeartBeatModel(beatModel);
			}

			@Override
			public void onFailure(Call<List<NewMsgBean>> call, Throwable t) {
				super.onFailure(call, t);
				Log.e("FUCK", t.getMessage());
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Tag", mCurrentFragmentTag);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String fromTag = intent.getStringExtra("From");
		if ("Task".equals(fromTag)) {
			showFragment(MainFragment.TAG);
		}else {
			showFragment(NewFunctionFragment.TAG);
		}
	}
}
