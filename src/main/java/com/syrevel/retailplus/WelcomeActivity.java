/*
 * Splash screen that shows a launch image, probes a list of servers by downloading a version file,
 * runs an update check, then either restores a saved session or opens the login screen. Control
 * moves through callbacks: checkServer reports to mHandlerCheckServer, which retries the next
 * server or starts the version check on its own looper thread, and CheckVersion answers through
 * isNewVersion and isVersion, which choose autoLogin or goToNextPage. autoLogin fills the Control
 * singleton and the static URL holders from the stored offline-login JSON, then sleepLaunch opens
 * the next screen and starts the heartbeat service. mIntPosition, lunchDate and the notification
 * fields are shared across these callbacks, and onDestroy releases the pending timer and the
 * version looper.
 */
package com.syrevel.retailplus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.jaltetor.LogCollector;
import com.zenvovio.maintainsdk.constance.MTNUrls;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.ClientIdParams;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.tasksdk.constance.TaskUrls;
import com.zenvovio.widget.LoadingProgressDialog;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.cache.OffLineLogin;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.util.CheckVersion;
import com.syrevel.util.DateTool;
import com.syrevel.util.EnvironmentUtils;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.TextUtil;
import com.syrevel.util.Tool;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements CheckVersion.IsVersionCallBack,
		CheckVersion.IsNewVersionCallBack, ActivityInterface {

	private View mView;
	// 上下文
	private Activity activity = null;
	// 是否有新版本
	private boolean isVersion=false;
	// 是否是新版本
	private boolean isNewVersion=false;
	/**
	 * Index into both Common.SERVERURLS and Common.UPLOAD_URLS, so the two arrays are read in
	 * step; it only grows, one step per failed probe.
	 */
	private int mIntPosition=0;
	//升级时进度提示框
	private LoadingProgressDialog mLoadingProgressDialog;
	private AlertDialog mAlertDialog;
	private ImageView mImgview;
	/**
	 * Earliest wall-clock time in milliseconds at which goToNextPage may open the login screen; it
	 * stays 0 unless a festive image was chosen, which means no wait.
	 */
	private long lunchDate = 0;
	private CheckVersion checkVersion;
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mNotifyBuilder;
	private Notification.Builder channelBuilder;
	public static final String channelId = "channel_1";
	public static final String channelName = "channel_name_1";
	private int mNotificationId = 10;
	/**
	 * Set on the version-check worker thread and read in onDestroy on the main thread, hence
	 * volatile; quitting it ends that thread's loop.
	 */
	private volatile Looper mVersionLooper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EnvironmentUtils.initLanguageEnvironment(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		mView = getLayoutInflater().inflate(R.layout.welcome, null);
		setContentView(mView);

		// A second launch on top of an existing task closes at once, so the probe and login flow
		// run only when this screen is the task root.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		findView();
		initData();
		addAction();
	}

	/**
	 * Returns to the login screen when no saved session may be reused; otherwise restores the
	 * session and launches straight into the app.
	 */
	private void autoLogin(){
		ExitApplication.getInstance().setExit(false);
		if (!isAutoLogin()) {
			goToNextPage();
		} else {
			try {
				// The offline-login record is JSON in preferences; an empty or partial record
				// makes one of the getters below throw, and the catch then falls back to the login
				// screen.
				SharedPreferences sp = getSharedPreferences(SharedPreferencesUtil.mLoginUserName, MODE_PRIVATE);
				String offLine = sp.getString("offlinelogin", "");
				Gson gson = new Gson();
				OffLineLogin login = gson.fromJson(offLine, OffLineLogin.class);
				Control.getControl().setOwnerInfo(login.getOwnerInfo());
				Control.getControl().setmUserDeatilInfo(login.getUserDetailInfo());
				Control.getControl().setToken(login.getToken());
				Control.getControl().setJwtToken(login.getJwtToken());
				Control.getControl().setRights(login.getRights());
				Control.getControl().setModuleRights(login.getModuleRights());
				Control.getControl().setIsVoip(login.isVoip());
				Control.getControl().setmStrLogoUrl(login.getLogoUrl());
				Control.getControl().setmStrLogoThumbUrl(login.getLogoThoumbUrl());
				Control.getControl().setModels(login.getModels());
				Control.getControl().setSignInKm(login.getSignInKm());
				Control.getControl().setCanExportAddressBook(login.isCanExportAddressBook());
				Control.getControl().setIsExpandCourse(login.isExpandCourse());
				Control.getControl().setmIntWidth(login.getWidth());
				Control.getControl().setmIntHeight(login.getHeight());
				Control.getControl().setUrl(login.getUrl());
				Control.getControl().setMntRights(login.getMntRights());
				Control.getControl().setMaxDate(login.getMaxDate());
				Control.getControl().setAuthorities(login.getAuthorities());
				// Copies the restored owner and user data into static holders read elsewhere, so
				// this must finish before sleepLaunch opens any screen that issues requests.
				Common.SERVER_PORT_OWNER = Control.getControl().getOwnerInfo().getOwnerUrl();
				ConstantNet.SERVER_PORT_OWNER = Control.getControl().getOwnerInfo().getOwnerUrl();
				ConstantNet.USER_OWNER_CODE = Control.getControl().getOwnerInfo().getOwnerCode();
				ConstantNet.USER_OWNER_ID = Control.getControl().getOwnerInfo().getOwnerId();
				ConstantNet.SERVER_TOKEN = Control.getControl().getToken();
				ConstantNet.SERVER_USER_ID = Control.getControl().getmUserDeatilInfo().getUserId();
				ConstantNet.SERVER_USER_NAME = Control.getControl().getmUserDeatilInfo().getFirstName();
				ConstantNet.UPLOAD_URL = Control.getControl().getOwnerInfo().getOldUploadFilePath();
				Common.UPLOAD_URL = Control.getControl().getOwnerInfo().getOldUploadFilePath();
				Common.NewUPLOAD_URL = Control.getControl().getOwnerInfo().getUploadFilePath();
				// The download path ends in four positional format slots that callers fill with
				// String.format.
				Common.DOWNLOAD_URL = Control.getControl().getOwnerInfo().getDownloadFilePath() + "%1$s/%2$s/%3$s/%4$s";
				MTNUrls.mntHead = Control.getControl().getOwnerInfo().getMntAPIURL();
				Urls.head = Control.getControl().getOwnerInfo().getBaseAPIURL();
				Urls.mntHead = Control.getControl().getOwnerInfo().getMntAPIURL();
				Urls.fileUpload = Control.getControl().getOwnerInfo().getUploadFilePath();
				Urls.fileDownload = Control.getControl().getOwnerInfo().getDownloadFilePath() + "%1$s/%2$s/%3$s/%4$s";
				TaskUrls.head = Control.getControl().getOwnerInfo().getOwnerUrl();
				sleepLaunch();
			} catch (Exception e){
				goToNextPage();
			}
		}
	}

	/**
	 * Runs on a plain background thread; startActivity and finish are called from it directly, and
	 * any exception is only printed, leaving this screen open.
	 */
	private void sleepLaunch(){
		new Thread(() -> {
			try {
				Intent intent = null;
				String logoUrl = Control.getControl().getmStrLogoUrl();

				// A null or empty logo URL goes straight to MainActivity; otherwise LogoActivity
				// receives the URL under the "url" extra.
				if (logoUrl == null || "".equals(logoUrl)) {
					intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.putExtra("url", logoUrl);
					intent.setClass(WelcomeActivity.this, LogoActivity.class);
					startActivity(intent);
				}

				//绑定个推id
				bindClientId(logoUrl);
				// The heartbeat service is started only if not already running; from Android O on,
				// a background start must use startForegroundService.
				if (!TextUtil.isServiceRunning(WelcomeActivity.this, "com.syrevel.retailplus.HeartbeatService")) {
					Intent intent1 = new Intent(WelcomeActivity.this, HeartbeatService.class);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						startForegroundService(intent1);
					} else {
						startService(intent1);
					}
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();

	}

	/**
	 * Registers the push SDK's client id with the owner server; with no client id yet nothing is
	 * sent, and both callbacks ignore the outcome.
	 */
	private void bindClientId(String logoUrl) {
		ClientIdParams info=new ClientIdParams();
		String clientid = PushManager.getInstance().getClientid(this);
		if (TextUtils.isEmpty(clientid)) {
			return;
		}
		info.setDeviceToken(clientid);
		Map<String, Object> map = new HashMap<>();
		map.put("Data", info);
		// The request body is a map whose single "Data" key holds the client-id params.
		HttpProxy.getInstance().post(this, Common.SERVER_PORT_OWNER, 4,
				map, new ICallBack() {
					@Override
					public void onSuccess(String data) {

					}

					@Override
					public void onFailure(String error) {

					}
				});
	}

	/**
	 * 服务器可用时检查是否有新版本，否则尝试下一个服务器
	 */
	private Handler mHandlerCheckServer = new Handler(){
		// Created on the main thread with no looper argument, so messages from the download
		// callbacks are handled on the main looper.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// checkNewVersion runs on a new thread that prepares its own Looper, and
					// loop() keeps that thread alive until onDestroy quits the saved looper.
					new Thread(() -> {
						Looper.prepare();
						mVersionLooper = Looper.myLooper();
						// 获得当前版本号，最新版本号
						isVersion = checkVersion.checkNewVersion(activity, getApplication());
						Looper.loop();
					}).start();
					break;
				case 2:
					// Tries the next server while one remains; for example with three URLs,
					// failures at positions 0 and 1 lead to probes at 1 and 2, and a failure at 2
					// opens the login screen.
					if (mIntPosition < Common.SERVERURLS.length - 1) {
						mIntPosition++;
						checkServer();
					} else {
						goToNextPage();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 初始化
	 */
	@Override
	public void findView() {
		mImgview = mView.findViewById(R.id.welcome_imgview_logo);
		checkVersion = new CheckVersion();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

		// 每次欢迎页刷新时，首先删除7天前的数据
		DBCacheService.getInstance(this).deleteRecordBydate(DateTool.changeDay(Tool.getSystemDate(), -7));

		// 圣诞节背景
		if (DateTool.isDate("2019/12/20", "2020/1/10",
				Tool.getSystemDate("yyyy/MM/dd HH:mm:ss"), "")) {
			// Festive images also set lunchDate two seconds ahead, so goToNextPage keeps the image
			// on screen at least that long after this point.
			Glide.with(this).load(R.drawable.launch_christmas).into(mImgview);

			lunchDate = System.currentTimeMillis() + 2000;

		} else if (DateTool.isDate("2019/2/04", "2019/2/19",
				Tool.getSystemDate("yyyy/MM/dd HH:mm:ss"), "")) {
			Glide.with(this).load(R.drawable.launch_spring_festival).into(mImgview);
			lunchDate = System.currentTimeMillis() + 2000;
		} else if (DateTool.isDate("2020/1/17", "2020/2/8",
				Tool.getSystemDate("yyyy/MM/dd HH:mm:ss"), "")) {
			// 2020/1/17-2020/2/8 欢迎页为新年样式
			Glide.with(this).load(R.drawable.launch_spring_festival2).into(mImgview);
			lunchDate = System.currentTimeMillis() + 2000;
		} else if (DateTool.isDate("2021/2/11", "2021/2/26",
				Tool.getSystemDate("yyyy/MM/dd HH:mm:ss"), "")) {
			// 2021/2/11-2021/2/26 欢迎页为新年样式
			Glide.with(this).load(R.drawable.launch_spring_festival3).into(mImgview);
			lunchDate = System.currentTimeMillis() + 2000;
		} else if (DateTool.isDate("2021/12/24", "2022/01/03",
						Tool.getSystemDate("yyyy/MM/dd HH:mm:ss"), "07:00:00")) {
			Glide.with(this).load(R.drawable.launch_spring_festival4).into(mImgview);
			lunchDate = System.currentTimeMillis() + 2000;
		} else if (DateTool.isDate("2022/01/24", "2022/02/15",
						Tool.getSystemDate("yyyy/MM/dd HH:mm:ss"), "07:00:00")) {
			Glide.with(this).load(R.drawable.launch_spring_festival5).into(mImgview);
			lunchDate = System.currentTimeMillis() + 2000;
		} else {
			// The default image leaves lunchDate at 0, so the next screen can open as soon as the
			// flow reaches it.
			Glide.with(this).load(R.drawable.welcome).into(mImgview);
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		activity = this;
		// Starts the server probe at mIntPosition, which is 0 on first launch.
		checkServer();

		Tool.updateLanguage(this);

		LogCollector.upload(false);
	}

	private void checkServer(){
		// Each attempt downloads the same version file; the index only decides which server and
		// upload URLs are recorded when that download succeeds.
		final String serverUrl = Common.SERVERURLS[mIntPosition];
		FinalHttp fh = new FinalHttp();
		// 下载服务器版本文件
		String strPath = Environment.getExternalStorageDirectory().getPath();
		String strLocalPath = strPath + "/version-android.txt";
		// The file lands in the root of external storage and is overwritten on every attempt.
		fh.download(Common.VERSION_TXT_URL, strLocalPath,
				new AjaxCallBack<File>() {
					@Override
					public void onSuccess(File file) {
						super.onSuccess(file);
						// The chosen server becomes active only after a successful download, so a
						// failed probe leaves the previous values untouched.
						Common.SERVER_PORT = serverUrl;
						Common.UPLOAD_URL = Common.UPLOAD_URLS[mIntPosition];
						ConstantNet.UPLOAD_URL = Common.UPLOAD_URLS[mIntPosition];
						ConstantNet.UPLOAD_URL = Common.UPLOAD_URLS[mIntPosition];
						Message message = new Message();
						message.what = 1;
						// what 1 starts the version check and what 2 moves on to the next server;
						// both go through mHandlerCheckServer.
						mHandlerCheckServer.sendMessage(message);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Message message = new Message();
						message.what = 2;
						mHandlerCheckServer.sendMessage(message);
					}

					@Override
					public void onLoading(long count, long current) {
					}
				});
	}

	@Override
	public void isNewVersion(boolean isNewVersion) {
		// Only stored here; isVersion reads it, so this callback must arrive before isVersion to
		// steer that decision.
		this.isNewVersion = isNewVersion;
	}

	@Override
	public void isVersion(boolean isVersion) {
		this.isVersion=isVersion;
		// Without a newer version the session is restored (or login shown) at once; with one, the
		// flow advances only when isVersion is false, and otherwise the update dialog's callback
		// calls goToNextPage.
		if (!isNewVersion) {
			autoLogin();
		} else if(isAutoLogin()){
			if (!isVersion) {
				autoLogin();
			}
		} else {
			if (!isVersion) {
				goToNextPage();
			}
		}
	}

	private Handler mHandlerLogin=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Result codes from the user service: 1 fetches user details next, while 2 and 3 show
			// the server's response or error text and then open the login screen.
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 1:
					Control.getControl().getUserService().getUserDetailInfo(WelcomeActivity.this, mHandlerGetUserInfo, "");
					break;
				case 2:
					Tool.showToast(bundle.getString("response", ""));
					goToNextPage();
					break;
				case 3:
					Tool.showToast(bundle.getString("errorDesc", ""));
					goToNextPage();
					break;
			}
		}
	};

	private Handler mHandlerGetUserInfo=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Bundle bundleUserDetailInfo = msg.getData();
					// The response object arrives in the bundle under "responseObject"; its data
					// replaces the user details held by Control.
					GetUserDetailInfoResponseObject responseUserDetailInfoObject = (GetUserDetailInfoResponseObject) bundleUserDetailInfo.get("responseObject");
					Control.getControl().setmUserDeatilInfo(responseUserDetailInfoObject.getData());
					SharedPreferences sharedPreferences = getSharedPreferences(
							"History", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The last signed-in user id is kept in the "History" preferences before the
					// app is launched.
					editor.putString("HistoryUserId", responseUserDetailInfoObject.getData().getUserId());
					editor.apply();
					sleepLaunch();
					break;
				default:
					break;
			}
		}
	};

	private void login(){
		// 用户名 密码
		SharedPreferences sharedPreferences = this.getSharedPreferences(SharedPreferencesUtil.sUserinfo, MODE_PRIVATE);

		final String username = sharedPreferences.getString("username", "");
		final String password = sharedPreferences.getString("password", "");

		// 用户登录验证：登录
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		// The device id is read only when phone-state permission is granted; otherwise null is
		// sent.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			imei = telephonyManager.getDeviceId();
		}
		String operator = telephonyManager.getNetworkOperatorName();
		DEVICETYPE devicetype = DEVICETYPE.DEVICETYPE_ANDROID;
		String startAppVersion = Tool.getVerName(this);
		String osVersion = android.os.Build.VERSION.RELEASE;
		String mobileTypeDate =android.os.Build.MANUFACTURER + "  " + android.os.Build.MODEL;
		Control.getControl().setPassword(password);
		// Logging in needs the owner id, so without owner info the login screen opens instead.
		if( Control.getControl().getOwnerInfo()!=null)
			Control.getControl().getUserService().login(this, mHandlerLogin,
					username, password, imei, operator,
					devicetype, "", startAppVersion, osVersion, mobileTypeDate, Control.getControl().getOwnerInfo().getOwnerId());
		else
			goToNextPage();
	}

	private void goToNextPage(){
		// 节日启动页需展示到 lunchDate 之后再跳转
		final Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);

		long nowTime = System.currentTimeMillis();
		// Waits out what remains of lunchDate; for example if lunchDate is now+2000 and the probe
		// took 500 ms, the timer runs about 1500 ms, and a past or zero lunchDate gives no delay.
		long sleepTime = lunchDate > nowTime ? (lunchDate - nowTime) : 0;
		// The subscription is kept so onDestroy can dispose it and stop a late start of
		// LoginActivity.
		subscribe = Single.timer(sleepTime, TimeUnit.MILLISECONDS)
				.subscribe(aLong -> {
					startActivity(intent);
					finish();
				});
	}

	Disposable subscribe;

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed only when the activity is destroyed without finishing.
		if (!isFinishing()) {
			if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
				mLoadingProgressDialog.dismiss();
			}
		}

		super.onDestroy();

		if (subscribe != null && !subscribe.isDisposed()) {
			subscribe.dispose();
		}
		// Quitting the saved looper lets the version-check thread leave Looper.loop() and end.
		if (mVersionLooper != null) {
			mVersionLooper.quit();
			mVersionLooper = null;
		}
	}

	@Override
	public void addAction() {

		checkVersion.setUpDataProgressListener(new CheckVersion.UpDataProgressListener() {

			//开启进度条
			@Override
			public void startProgress(int max) {
				createLoadingProgressDialog(WelcomeActivity.this, max);

			}

			//更新进度条
			@Override
			public void upDataProgress(long max, long progress) {
				// Converts byte counts to a truncated percentage; for example progress 512 of max
				// 2048 gives 51200 / 2048 = 25, shown as "25%".
				double i = progress*100;
				double j = (double) max;
				// With max 0 the double division yields infinity, or NaN when progress is also 0,
				// and the int cast turns these into Integer.MAX_VALUE or 0.
				final int percent = (int) (i/j*1.0);
				mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(String.valueOf(percent+"%"));
				mLoadingProgressDialog.getmProgressBar().setProgress(percent);
				//8.0及以上走channel
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// The builders exist only after createNotification has run from the dialog's
					// callback, so updates before that change only the dialog.
					if (channelBuilder != null && mNotifyManager != null) {
						// The channel is created before every notify on Android O and later, so
						// the channel exists before the first notification is posted.
						createNotificationChannel();
						channelBuilder.setProgress(100, percent, false);
						channelBuilder.setContentTitle(getString(R.string.download) + percent + "%");
						mNotifyManager.notify(mNotificationId, channelBuilder.build());
					}
				} else {
					if (mNotifyBuilder != null && mNotifyManager != null) {
						mNotifyBuilder.setProgress(100, percent, false);
						mNotifyBuilder.setContentTitle(getString(R.string.download) + percent + "%");
						mNotifyManager.notify(mNotificationId, mNotifyBuilder.build());
					}
				}
			}

			@Override
			public void upDataFinish() {
				//不显示进度框
				if (!isFinishing() && mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
					mLoadingProgressDialog.dismiss();
				}

				// Cancels notification id 10 and clears the builders and manager, so any later
				// progress call skips the notification branch.
				if (mNotifyManager != null) {
					//取消通知
					mNotifyManager.cancel(mNotificationId);
					if (mNotifyBuilder != null) {
						mNotifyBuilder = null;
					}
					if (channelBuilder != null) {
						channelBuilder = null;
					}
					mNotifyManager = null;
				}
			}
		});
	}

	/**
	 * 是否自动登录
	 * @return 判断是否保持登录状态
	 */
	public boolean isAutoLogin() {
		boolean isAutoLogin = false;
		// Keeping the session needs the login-protection flag to be set in preferences.
		isAutoLogin = SharedPreferencesUtil.getLoginProtection(this, SharedPreferencesUtil.sLoginProtection);
		if (!isAutoLogin) {
			return false;
		}

		// 根据版本号判断是否保持登录
		int loginVersion = SharedPreferencesUtil.getLoginVersion(this, SharedPreferencesUtil.sLoginProtection);
		int appVersion = Tool.getVerCode(this);
		// A session saved by an older build is not reused; for example stored version 41 with app
		// version code 42 returns false.
		if (loginVersion < appVersion ) {
			return false;
		}

		SharedPreferences sp = getSharedPreferences(SharedPreferencesUtil.mLoginUserName, MODE_PRIVATE);
		String offLine = sp.getString("offlinelogin", "");
		// A non-empty record counts only if it holds a non-empty owner URL; an empty record or one
		// that fails to parse still returns true, and autoLogin then falls back through its catch.
		if (!"".equals(offLine)) {
			try {
				Gson gson = new Gson();
				OffLineLogin login = gson.fromJson(offLine, OffLineLogin.class);
				return login.getOwnerInfo().getOwnerUrl()!=null&&!"".equals(login.getOwnerInfo().getOwnerUrl());
			}catch (Exception e){
			}
		}

		//保持登录状态
		return true;
	}

	//创建进度对话框
	public void createLoadingProgressDialog(Context context, int total) {
		// The first call builds a non-cancelable dialog whose callback opens the next page and
		// sets up the download notification; later calls only reset it to 0%.
		if (mLoadingProgressDialog == null) {
			mLoadingProgressDialog = new LoadingProgressDialog(context, R.style.customer_dialog,
					getResources().getString(R.string.permission_down_load_new),
					getResources().getString(R.string.progress_bar_background), () -> {
				goToNextPage();
				createNotification();
				}, total);
			mLoadingProgressDialog.setCanceledOnTouchOutside(false);
			mLoadingProgressDialog.setCancelable(false);
			mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(String.valueOf(0+"%"));
			mLoadingProgressDialog.getmProgressBar().setProgress(0);
			mLoadingProgressDialog.show();
		} else {
			mLoadingProgressDialog.setCanceledOnTouchOutside(false);
			mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(String.valueOf(0+"%"));
			mLoadingProgressDialog.getmProgressBar().setProgress(0);
		}
	}

	/**
	 * Android O and later need a channel-bound Notification.Builder, while older versions use the
	 * compat builder; both share channelId and the launcher icon.
	 */
	public void createNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelBuilder = new Notification.Builder(this, channelId);
			channelBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			channelBuilder.setSmallIcon(R.mipmap.ic_launcher);
			channelBuilder.setContentTitle(getResources().getString(R.string.permission_down_load_now));
		} else {
			mNotifyBuilder = new NotificationCompat.Builder(this, channelId);
			mNotifyBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
			mNotifyBuilder.setContentTitle(getResources().getString(R.string.permission_down_load_now));
		}

		// The manager is fetched last, and upDataProgress checks it and the builder before
		// posting, so progress is shown only after this call.
		mNotifyManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
	}

	//android 8.0以上通知必须得要设置Channel
	public void createNotificationChannel() {
		// Low importance keeps the progress notification silent; creating a channel whose id
		// already exists only updates it, so repeated calls do not add channels.
		NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
		mNotifyManager.createNotificationChannel(channel);
	}
}
