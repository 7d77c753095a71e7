/*
 * Relaunches an app after a delay: the starting intent carries the target package name and an
 * optional delay, and when that time passes the service starts the package's launch activity and
 * stops itself. On Android O and later it runs in the foreground with a low-importance
 * notification, whose channel is registered while the notification is built.
 */
package com.syrevel.language;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.syrevel.rpsdk.R;

public class RestartAppService extends Service {

    private Handler handler = new Handler();
    private String PackageName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground status is requested only on O and later, where background services are
        // restricted; 123 is the notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(123, getNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /* 重启APP */
        if (intent == null) {
            // A null intent carries no package to restart, so the service ends at once and asks
            // not to be recreated.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Delay in milliseconds, 2000 when the caller sent no "Delayed" extra.
        long Time = intent.getLongExtra("Delayed", 2000);
        // Kept in a field so the delayed runnable can read it; a later start command overwrites it
        // before earlier runnables fire.
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent);
                stopSelf();
            }
        }, Time);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification getNotification() {

        // Uses the same channel id as the channel registered below, so on O and later the
        // notification binds to it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"channel_heart_beat_id");

        builder.setChannelId("channel_heart_beat_id")
                .setTicker("RetailPlus")
                .setSmallIcon(R.drawable.retailplus_app_icon)
                .setContentTitle("RetailPlus")
                .setContentText("RetailPlus");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_heart_beat_id", "RetailPlusHeartbeat ", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        return builder.build();
    }
}
