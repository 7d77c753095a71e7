/*
 * Tracks two durations for patrol checklists: the total time a patrol checklist stays in the
 * activity stack, and the time spent within 500 metres of the store's GPS point. init registers
 * lifecycle callbacks on the application. Those callbacks start the checklist timer and location
 * updates when the relevant screens are present, and stop them when the screens leave the stack or
 * the app goes to the background. setLocalListener only takes effect after init has set the
 * application, and setStoreGPS supplies the point each location fix is measured against. All state
 * is static; totals accumulate in SharedPreferencesUtil and the running start time lives in
 * CCPApplication.startTime.
 */
package com.module.retail.near;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.module.retail.CheckListActivity;
import com.module.retail.bean.StoreGPSBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.syrevel.retailplus.main.DocumentLiveActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 在线时长和门店周围500米在线时长记录
 */
public class OnLineStatics {

    /**
     * Set only by setStoreGPS when both coordinates are non-zero. Until then the location callback
     * skips on-spot timing entirely.
     */
    private static boolean isSetStoreLocal;     // 设置了门店GPS定位
    private static double storeLatitude;        // 门店纬度
    private static double storeLongitude;       // 门店经度

    /**
     * Time in ms of the last in-range fix, where 0 means no open in-range interval. Each later
     * in-range fix adds the gap since this time to the stored on-spot total and moves it forward;
     * fixes at 10000 and 11000 add 1000 ms.
     */
    private static long onSpotStartTime;        // 门店周围开始时间
    /**
     * Set when a patrol checklist is on top or anywhere in the stack, and cleared by stopTime.
     * Location fixes add on-spot time only while it is true.
     */
    private static boolean isChecklist;         // 正在进行checklist

    // 定位相关
    private static LocationListener listener;
    /**
     * Created lazily by createLocal and then reused. stopLocal only stops it and never releases
     * it, so a later startLocal restarts this same client.
     */
    private static AMapLocationClient mLocationClient;

    /**
     * Set by init. The callbacks, setLocalListener and isBackground all read it, so init must run
     * first.
     */
    private static CCPApplication application;  // 全局变量


    /**
     * Only the static members are used, so instances are never made.
     */
    private OnLineStatics() {
    }


    /**
     * @describe：记录在线时长
     * @param context
     */
    public static void init(Context context) {
        // The cast requires the app's application class to be CCPApplication; any other class
        // throws ClassCastException here.
        application = (CCPApplication) context.getApplicationContext();
        // These callbacks fire for every activity in the app. Resumed starts timing and location
        // when the relevant screens exist, while Paused, Stopped and Destroyed re-check the stack
        // and stop whatever is no longer needed.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //栈顶类型为checklist
                if (application.getTopActivity() != null &&
                        (application.getTopActivity() instanceof CheckListPatrolActivity || application.getTopActivity() instanceof CheckListPatrolNewActivity)) {
                    // The project-store start time is saved only when none is stored, so returning
                    // to the checklist keeps the first value.
                    if (SharedPreferencesUtil.getProjectStoreStartTime() == null) {
                        SharedPreferencesUtil.saveProjectStoreStartTime(Tool.getSystemDate());
                    }
                    isChecklist = true;
                }

                //栈中存在checklist 且 开始时间为0
                if (CCPApplication.getInstance().isHaveCheckListPatrol()) {
                    // A startTime of 0 means no interval is running, so a new one starts only
                    // then; repeated resumes do not restart the count. stopTime adds the elapsed
                    // span to the total and sets startTime back to 0.
                    if (CCPApplication.startTime == 0)
                        CCPApplication.startTime = new Date().getTime();
                    isChecklist = true;
                }

                // 看看要不要开定位
                if (CCPApplication.getInstance().isHaveActivity(CheckListActivity.class) || CCPApplication.getInstance().isHaveActivity(DocumentLiveActivity.class)) {
                    // Location runs while either screen is anywhere in the stack, not only when it
                    // is on top.
                    startLocal();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                //checklist已移出栈
                if (!CCPApplication.getInstance().isHaveCheckListPatrol()) {
                    // Closes the running interval as soon as no patrol checklist remains in the
                    // stack.
                    stopTime();
                }

                //看看还开不开定位了
                if (!CCPApplication.getInstance().isHaveActivity(CheckListActivity.class) && !CCPApplication.getInstance().isHaveActivity(DocumentLiveActivity.class)) {
                    stopLocal();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 活动退到后台 或者 目标界面离开栈
                if (isBackground() || !CCPApplication.getInstance().isHaveCheckListPatrol()) {
                    // Going to the background also closes the interval. The next resume with a
                    // checklist still in the stack opens a new one, so time spent in the
                    // background is not counted.
                    stopTime();
                }

                // 定位关闭
                if (isBackground() || !CCPApplication.getInstance().isHaveActivity(CheckListActivity.class) && !CCPApplication.getInstance().isHaveActivity(DocumentLiveActivity.class)) {
                    // Because && binds before ||, this runs when the app is in the background, or
                    // when neither CheckListActivity nor DocumentLiveActivity is in the stack.
                    stopLocal();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //checklist已移出栈
                if (!CCPApplication.getInstance().isHaveCheckListPatrol()) {
                    // Re-checks the stack after an activity is destroyed, so closing the last
                    // checklist screen ends the timer and the location updates.
                    stopTime();
                }

                //看看还开不开定位了
                if (!CCPApplication.getInstance().isHaveActivity(CheckListActivity.class) && !CCPApplication.getInstance().isHaveActivity(DocumentLiveActivity.class)) {
                    stopLocal();
                }
            }
        });

    }


    /**
     * 设置定位监听
     *
     * @param listener
     */
    public static void setLocalListener(LocationListener listener) {
        // Ignored when the listener is null or init has not run. A later call replaces the
        // listener without building a new client, and the existing callback reads this static
        // field, so it then reports to the new listener.
        if (listener == null || application == null) return;
        OnLineStatics.listener = listener;
        createLocal();
    }

    /**
     * @describe：创建定位
     */
    private static void createLocal() {
        // 如果高德定位不存在，以及回调接口存在就创建
        if (mLocationClient == null && listener != null) {
            // The client is bound to the application context rather than to an activity.
            mLocationClient = new AMapLocationClient(application);
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            //设置高精度定位模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //定位间隔
            aMapLocationClientOption.setInterval(1000);
            // Fixes arrive about once a second in high-accuracy mode. Each fix updates on-spot
            // timing only while a checklist is active and a store point is set, and is then passed
            // to the listener in every case.
            mLocationClient.setLocationListener(aMapLocation -> {
                // 判断是否开启了门店定位，存在门店周围五百米定位时长
                if (isChecklist && isSetStoreLocal) {
                    // 小于500米就是在门店周围了
                    if (aMapLocation != null) {
                        // An error code of 0 marks a successful fix. Any other code drops the open
                        // interval, so time across a failed fix is not counted.
                        if (aMapLocation.getErrorCode() == 0) {
                            aMapLocation.getAccuracy();
                            LatLng point1 = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            LatLng point2 = new LatLng(storeLatitude, storeLongitude);
                            // The distance is in metres. For example, a fix 320 m from the store
                            // that follows an in-range fix 1000 ms earlier adds 1000 ms to the
                            // total.
                            if (AMapUtils.calculateLineDistance(point1, point2) < 500.0F) {
                                // The first in-range fix only records the start time; time is
                                // added from the second consecutive in-range fix onward.
                                if (onSpotStartTime != 0) {
                                    // 直接计算当前持续时长（旧时长+新时长）
                                    SharedPreferencesUtil.saveOnSpotUseTime(SharedPreferencesUtil.getOnSpotUseTime() +
                                            (new Date().getTime() - onSpotStartTime));
                                    // 更新开始时间
                                    onSpotStartTime = new Date().getTime();
                                } else {
                                    // 记录开始时间
                                    onSpotStartTime = new Date().getTime();
                                }
                            } else {
                                // Leaving the radius drops the open interval, so the time between
                                // the last in-range fix and this one is not added.
                                onSpotStartTime = 0;
                            }
                        } else {
                            // 高德定位异常，不计算
                            onSpotStartTime = 0;
                        }
                    }
                }
                // Every fix is forwarded, including null or failed ones and fixes taken while no
                // checklist is active.
                listener.onLocationChanged(aMapLocation);
            });
            // Options are applied only when the client is created; later calls never change them.
            mLocationClient.setLocationOption(aMapLocationClientOption);
        }
    }

    /**
     * 开启定位
     */
    private static void startLocal() {
        // The client is built on first use.
        if (mLocationClient == null) {
            createLocal();
        }
        mLocationClient.startLocation();
    }

    /**
     * 关闭定位
     */
    private static void stopLocal() {
        // The null check lets the pause and stop callbacks run before any client exists.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * @describe：判断应用是否为后台
     * @return
     */
    private static boolean isBackground() {
        // Finds this app's own process by package name and reports background when its importance
        // is anything other than foreground. Returns false when the process list is null or the
        // process is not found.
        ActivityManager activityManager = (ActivityManager) application
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(application.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 结束总在线时长计时
     */
    private static void stopTime() {
        // Does nothing while no interval is running. Otherwise it adds the elapsed ms to the
        // stored total; a start of 1000000 and a now of 1060000 adds 60000. It then zeroes the
        // start and clears isChecklist, which also halts on-spot timing.
        if (CCPApplication.startTime != 0) {
            SharedPreferencesUtil.saveProjectStoreUseTime(SharedPreferencesUtil.getProjectStoreUseTime() +
                    (new Date().getTime() - CCPApplication.startTime));
            CCPApplication.startTime = 0;
            isChecklist = false;
        }
    }

    /**
     * 设置门店GPS
     *
     * @param store
     */
    public static void setStoreGPS(StoreGPSBean store) {
        // Ignored when the store or its GPS source is null. A point with either coordinate equal
        // to 0 counts as unset and keeps any earlier store point, and nothing here clears
        // isSetStoreLocal once it is set.
        if (store == null || store.getGPSSorce() == null) return;
        if (store.getLatitude() != 0 && store.getLongitude() != 0) {
            isSetStoreLocal = true;
            storeLatitude = store.getLatitude();
            storeLongitude = store.getLongitude();
        }
    }

    /**
     * 定位回调监听
     */
    public interface LocationListener {
        /**
         * Receives each fix from the location client, including null or failed ones.
         */
        void onLocationChanged(AMapLocation aLocation);
    }
}
