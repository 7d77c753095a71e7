/*
 * Runs a process-wide session heartbeat. On Android 8.0 and later it runs in the foreground with a
 * low-importance channel notification, and it creates the shared one-thread scheduler in
 * CCPApplication if that is missing. The first handled intent schedules a loop that starts after 5
 * seconds and, while mIsValid holds, checks the session every 5 seconds whenever the main UI is
 * showing. Later intents return while that loop is still running. Each check sends a heartbeat
 * through the user service, whose results arrive at mHandlerCheckSession.
 */
package com.syrevel.retailplus;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.HeartBeatModel;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.NetworkHelper;
import com.syrevel.util.Tool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartbeatService extends IntentService {
    /**
     * Loop condition read by the scheduler thread; onStartCommand sets it true on each start.
     */
    private boolean mIsValid = true;//进程是否有效状态
    private int index = 0;
    /**
     * Static, so it outlives service instances. Its isDone check lets a new loop start once an
     * earlier one has ended.
     */
    private static ScheduledFuture<?> sHeartbeat;//进程中唯一的心跳循环
    public HeartbeatService() {
        // The IntentService worker thread is named "0".
        super("0");
    }

    public HeartbeatService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Shows the heartbeat channel notification as a foreground service on 8.0 and later,
            // under notification id PID.
            startForeground(PID, getNotification());
        }

        // Created once and kept across service instances, so restarts reuse the same scheduler
        // thread.
        if (CCPApplication.mScheduledThreadExecutor == null) {
            //检测会话是否有效的心跳，每隔五秒检测一次，采取定时任务机制
            CCPApplication.mScheduledThreadExecutor = Executors.newScheduledThreadPool(1);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mIsValid = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // One loop serves the whole process; a further start finds it running.
        if (sHeartbeat != null && !sHeartbeat.isDone()) {
            return;
        }
        sHeartbeat = CCPApplication.mScheduledThreadExecutor.schedule(() -> {
            // The 5-second sleep happens even when the main UI is not showing, so checks stay at
            // least 5 seconds apart. An interrupt is logged and the loop continues.
            while (mIsValid) {
                try {
                    if (Control.getControl().isMainUI()) {
                        sessionIsValid();
                    }
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 5, TimeUnit.SECONDS);

    }

    private void sessionIsValid() {
        // A null, empty or "^" token skips the heartbeat, as do no network and missing user
        // details below.
        if (Control.getControl().getToken() == null || "".equals(Control.getControl().getToken()) || "^".equals(Control.getControl().getToken())) {
            return;
        }
        if (!NetworkHelper.getInstance(getApplicationContext()).isConnected()) {
            return;
        }
        if (Control.getControl().getmUserDeatilInfo() == null) return;
        // The response is handled asynchronously by mHandlerCheckSession; this call does not wait
        // for it.
        Control.getControl().getUserService()
                .newHeartBeat(getApplicationContext(), mHandlerCheckSession, Control.getControl().getmUserDeatilInfo().getUserId());
    }

    /**
     * 会话验证，使用时需在处理消息的handle中加入
     */
    private Handler mHandlerCheckSession = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 (request failed) is ignored; what 2 (signed out elsewhere) shows the
            // "response" text as a toast; other values do nothing.
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1://与服务器交互失败
                    break;
                case 2:// 被挤下线
                    Tool.showToast(data.getString("response"));
                    break;
            }
        }
    };

    /**
     * Adds up getCount over the messages; an empty array gives 0.
     */
    private int count(HeartBeatModel.Message[] messages) {
        int count = 0;
        for (HeartBeatModel.Message message : messages) {
            count += message.getCount();
        }
        return count;
    }

    private static final int PID = 123;

    /**
     * The builder and the channel share the id "channel_heart_beat_id". Calling
     * createNotificationChannel again with that id leaves an existing channel's importance
     * unchanged.
     */
    private Notification getNotification() {
        //选择渠道后创建
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_heart_beat_id");
        builder.setChannelId("channel_heart_beat_id");
        builder.setTicker("RetailPlus");
        builder.setSmallIcon(R.drawable.retailplus_app_icon);
        builder.setContentTitle("RetailPlus");
        builder.setContentText("RetailPlus");

        String CHANNEL_ID = "channel_heart_beat_id";//8.0后必须设置 channelId
        String CHANNEL_NAME = "RetailPlusHeartbeat ";//设置渠道名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            //是否在桌面icon右上角展示小圆点
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notifiManager.createNotificationChannel(notificationChannel);
        }

        return builder.build();
    }

}
