/*
 * Android application object that configures the process before any screen opens.
 * attachBaseContext runs first and applies the saved language; onCreate then stores the static
 * instance, sets shared constants, loads preferences and starts the logging, image, network,
 * screen, video and location helpers. Activities register through addActivity, which lets the app
 * find the top screen, check whether a screen is open, finish everything, exit, or restart. The
 * object also holds values that screens set and read across navigation, such as a date range,
 * question and visit lists, image paths and the latest map location.
 */
package com.syrevel.retailplus.ronglian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.doodle.core.IDoodleItem;
import com.jaltetor.LogCollector;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpParameters;
import com.module.retail.near.OnLineStatics;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.ScreenUtil;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.RetrofitProcessor;
import com.zenvovio.rpsdk.SDKUtil;
import com.pelrinex.salesreport.base.SalesConstant;
import com.syrevel.bo.Common;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchData;
import com.syrevel.bo.entitys.elearning.RPELQuestion;
import com.syrevel.language.RestartAppService;
import com.syrevel.language.SupportLanguageUtil;
import com.syrevel.retailplus.backupload.UploadControl;
import com.syrevel.retailplus.localphoto.util.CheckImageLoaderConfiguration;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.SharedPreferencesUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.videogo.openapi.EZOpenSDK;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class CCPApplication extends MultiDexApplication {

	private boolean isFirst = true;
	private boolean isFirstEnter = true;
	private boolean isShowElearingTips=true;
	private boolean isShowElearingUpload=true;
	public static final String BUGTAGS_KEY_BETA = "YOUR_BUGTAGS_BETA_KEY";//内测环境
	public static final String BUGTAGS_KEY_LIVE = "YOUR_BUGTAGS_LIVE_KEY";//正式环境

	/**
	 * Created in onCreate only when still null, so any contents already present in the process are
	 * kept.
	 */
	public static ArrayList<String> chatRoomIds;
	public static ArrayList<String> interphoneIds;
	public static long startTime;

	public static ScheduledExecutorService mScheduledThreadExecutor; // 任务线程

	private String showKey;
	private String toTime;
	private String fromTime;
	private List<RPELQuestion> rpelPaperList;
	private List<BVisitSearchData> bVisitSearchDataList;

	public List<RPELQuestion> getRpelPaperList() {
		return rpelPaperList;
	}

	public void setRpelPaperList(List<RPELQuestion> rpelPaperList) {
		this.rpelPaperList = rpelPaperList;
	}

	private AMapLocation aMapLocation;

	public boolean isFirstEnter() {
		return isFirstEnter;
	}

	public void setFirstEnter(boolean firstEnter) {
		isFirstEnter = firstEnter;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getShowKey() {
		return showKey;
	}

	public void setShowKey(String showKey) {
		this.showKey = showKey;
	}

	public List<BVisitSearchData> getbVisitSearchDataList() {
		return bVisitSearchDataList;
	}

	public void setbVisitSearchDataList(List<BVisitSearchData> bVisitSearchDataList) {
		this.bVisitSearchDataList = bVisitSearchDataList;
	}

	/**
	 * Always reports false; nothing in this class changes it.
	 */
	public boolean isStyle64() {
		return false;
	}

	public boolean isShowElearingUpload() {
		return isShowElearingUpload;
	}

	public void setShowElearingUpload(boolean showElearingUpload) {
		isShowElearingUpload = showElearingUpload;
	}

	public boolean isShowElearingTips() {
		return isShowElearingTips;
	}

	public void setShowElearingTips(boolean showElearingTips) {
		isShowElearingTips = showElearingTips;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * Order matters: instance is set before RVDateTime reads it back through getInstance(), and
	 * constants are written before the SDK helpers start.
	 */
	public void onCreate() {
		      super.onCreate();
		      instance = this;
		      setConstantParams(); //设置常量
		      CcpPreferences.loadDefaults();
		      QbSdk.initX5Environment(this,null);

		      if (interphoneIds == null) {
			        interphoneIds = new ArrayList<String>();
			      }

		      if (chatRoomIds == null) {
			        chatRoomIds = new ArrayList<String>();
			      }

		      // The log collector starts only when the phone-state permission is already granted;
		      // otherwise no log collection is set up for this process run.
		      if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
			        initLogCollector();
			      }

		      // 初始化本地图片导入工具类
		      CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);

		RVDateTime.getInstance(getInstance());
		UploadControl.getControl();
		SDKUtil.initSDK(this);
		HttpProxy.init(new RetrofitProcessor());
		ScreenUtil.initScreen(this);

		// 设置是否启用 P2P 取流功能
		EZOpenSDK.enableP2P(false);
		OnLineStatics.init(this);
		// Each location callback overwrites the stored location, so getAMapLocation returns the
		// most recent fix, or null before the first one.
		OnLineStatics.setLocalListener(aMapLocation -> CCPApplication.this.aMapLocation = aMapLocation);
	}


	    /**
	     * 初始化日志收集器
	     */
	    private void initLogCollector() {
		        // Builds the metadata sent with each log upload: a new GUID per process start, the
		        // log file type, ".log" media, and an Android source and owner; UserId is left
		        // null because no user is known yet.
		        HttpParameters fileInfo_Log = new HttpParameters();
		        fileInfo_Log.add("FileId", new GuidCreatorUtil().toString());
		        fileInfo_Log.add("FileName", "");
		        fileInfo_Log.add("FileType", FileType.Log.toString());
		        fileInfo_Log.add("Media", ".log");
		        fileInfo_Log.add("FileSource", "Android");
		        fileInfo_Log.add("UserId", null);
		        fileInfo_Log.add("OwnerCode", "Android");
		        LogCollector.init(getApplicationContext(), Common.UPLOAD_URL, fileInfo_Log);
		      }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Null until onCreate runs, so getInstance() must not be called earlier, for example from
	 * attachBaseContext.
	 */
	private static CCPApplication instance;

	public static CCPApplication getInstance() {
		return instance;
	}

	/**
	 * Reads the language saved under the "language" key of the private language preferences,
	 * defaulting to "", and wraps the base context before the superclass attaches it, so resources
	 * load in that language from the start.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		SharedPreferences preferences = newBase.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
		String country = preferences.getString("language", "");
		super.attachBaseContext(SupportLanguageUtil.attachBaseContext(newBase, country));
	}

	/**
	 * Kept in the order of addActivity calls and not synchronized; entries are removed only by
	 * finishActivity(Activity), not by the bulk finish methods.
	 */
	private List<Activity> activities=new ArrayList<Activity>();
	public void addActivity(Activity activity){  //添加页面
		activities.add(activity);
	}

	/**
	 * The most recently added activity counts as the top; returns null when none are registered.
	 */
	public Activity getTopActivity(){
		if(activities.size()>0){
			return activities.get(activities.size()-1);
		}
		return null;
	}

	/**
	 * A null argument is ignored; otherwise the activity is removed from the list before it is
	 * finished.
	 */
	public void finishActivity(Activity activity){
		if(activity != null){
			activities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * Finishes every registered activity, then System.exit(0) ends the whole process.
	 */
	public void exit(){
		for(Activity activity:activities){
			if(activity != null){
				activity.finish();
			}
		}
		System.exit(0);
	}
	//关闭所有页面
	public void finishAll(){
		for(Activity activity:activities){
			if(activity != null){
				activity.finish();
			}
		}
	}

	//关闭所有页面并重启应用
	public void finishActivity(){
		for(Activity activity:activities){
			if(activity != null){
				activity.finish();
			}
		}
		restartAPP(this);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one. After the delay it starts RestartAppService with the package name and delay, then
	 * kills the current process.
	 */
	public static void restartAPP(final Context context, long delayed) {
		new Handler().postDelayed(() -> {
			Intent intent = new Intent(context, RestartAppService.class);
			intent.putExtra("PackageName", context.getPackageName());
			intent.putExtra("Delayed", delayed);
			context.startService(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}, delayed);
	}

	public static void restartAPP(final Context context) {
		// 1 * 1000 gives a delay of 1000 ms.
		restartAPP(context, 1 * 1000);
	}

	/**
	 * Writes static fields owned by other modules: the push broadcast action, the version flag,
	 * and the intent filter names used to open the store-choice and product-search screens.
	 */
	private void setConstantParams() {
		ConstantNet.ACTION_PUSH_RECEIVER = "com.syrevel.retailplus.PUSH_RECEIVER";
		ConstantNet.ISJapanVersion = "CHINESE_VERSION";
		SalesConstant.START_ACTIVITY_INTENT_FILTER_CHOOSE_STORE = "com.syrevel.retailplus.twe.TWEChooseStoreActivity";
		SalesConstant.START_ACTIVITY_INTENT_FILTER_PRODUCT_SEARCH = "com.syrevel.retailplus.db.ProductSearchActivity";
	}

	private String mImagePath;
	public String getmImagePath() {
		return mImagePath;
	}
	public void setmImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}
	private String whichImage;
	public String getWhichImage() {
		return whichImage;
	}

	public void setWhichImage(String whichImage) {
		this.whichImage = whichImage;
	}

	private List<IDoodleItem> iDoodleItems;
	public List<IDoodleItem> getiDoodleItems() {
		return iDoodleItems;
	}
	public void setiDoodleItems(List<IDoodleItem> iDoodleItems) {
		this.iDoodleItems = iDoodleItems;
	}

	private String mImageSourcePath;
	public String getmImageSourcePath() {
		return mImageSourcePath;
	}
	public void setmImageSourcePath(String mImageSourcePath) {
		this.mImageSourcePath = mImageSourcePath;
	}

	private void closeAndroidPDialog(){
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses exact class equality, so subclasses of either patrol screen do not count; the whole
	 * list is scanned even after a match.
	 */
	public boolean isHaveCheckListPatrol(){
		boolean isHaveActivity=false;
		for(Activity activity:activities){
			if(activity.getClass()== CheckListPatrolActivity.class||activity.getClass()== CheckListPatrolNewActivity.class){
				isHaveActivity=true;
			}
		}
		return isHaveActivity;
	}

	/**
	 * Same exact-class check as above, for any given activity class; returns false when no
	 * activities are registered.
	 */
	public boolean isHaveActivity(Class<?> cls){
		boolean isHaveActivity=false;
		for(Activity activity:activities){
			if(activity.getClass()==cls){
				isHaveActivity=true;
			}
		}
		return isHaveActivity;
	}

	/**
	 * Set by the location listener registered in onCreate.
	 */
	public AMapLocation getAMapLocation() {
		return aMapLocation;
	}
}
