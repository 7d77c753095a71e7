/*
 * Posts a high-importance, auto-cancelling, big-text notification whose tap sends a broadcast to
 * NotificationClickReceiver. showNotification picks the builder by platform level: on O and later
 * it first registers channel_1 and uses the framework Notification.Builder, below O it uses the
 * support NotificationCompat.Builder. Both builders get the same title, text, icon, style and tap
 * intent. The NotificationManager is fetched once in the constructor, and every notification one
 * instance posts shares that instance's id.
 */
package com.syrevel.permision;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.fenvofen.R;
import com.syrevel.push.NotificationClickReceiver;

public class NotificationUtils extends ContextWrapper {

    private NotificationManager manager;
    /**
     * Clock value truncated to int, so it can be negative. It is fixed per instance and is paired
     * with a fresh tag on each showNotification call.
     */
    private int mNotificationId = (int) System.currentTimeMillis();
    public static final int request_code = 1;
    /**
     * Passed as the flags argument of PendingIntent.getBroadcast, where 0 sets no flags.
     */
    public static final int FLAG_NEW_TASK = 0;
    public static final String channelId = "channel_1";
    public static final String channelName = "channel_name_1";

    public NotificationUtils(Context base) {
        super(base);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Runs before every post on O and later, because a notification naming channel_1 needs
        // that channel to exist. High importance lets these notifications interrupt the user.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder channelNotification(String push_title, String push_content) {
        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.bigText(push_content);
        style.setBigContentTitle(push_title);
        style.setSummaryText(null);
        Notification.Builder notification
                = new Notification.Builder(getApplicationContext(), channelId)
                .setContentTitle(push_title)
                .setContentText(push_content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setStyle(style)
                .setAutoCancel(true);

        // Every notification uses request code 1 and an identical extras-free Intent, so taps
        // cannot tell one notification from another. NotificationClickReceiver gets the same
        // broadcast whichever notification was tapped.
        notification.setContentIntent(PendingIntent.getBroadcast(this,
                request_code, new Intent(this, NotificationClickReceiver.class), FLAG_NEW_TASK));
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public NotificationCompat.Builder notification_25(String push_title, String push_content) {

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(push_content);
        style.setBigContentTitle(push_title);
        style.setSummaryText(null);
        NotificationCompat.Builder notification
                = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(push_title)
                .setContentText(push_content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(style)
                .setOngoing(false)
                .setAutoCancel(true);

        notification.setContentIntent(PendingIntent.getBroadcast(this,
                request_code, new Intent(this, NotificationClickReceiver.class), FLAG_NEW_TASK));

        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void showNotification(String push_title, String push_content) {

        Notification newFlowNotifcation;

        // Chooses the framework builder on O and later and the support builder below it. For
        // example, SDK 25 takes the else branch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            newFlowNotifcation = channelNotification(push_title, push_content).build();
        } else {
            newFlowNotifcation = notification_25(push_title, push_content).build();
        }

        // The tag is the current millis and the id is fixed, so each call normally adds a separate
        // entry instead of replacing the last one. For example, calls at times 1000 and 1005 post
        // under tags "1000" and "1005" with the same id, leaving two notifications. Only two calls
        // in the same millisecond would share a tag, and then the second replaces the first.
        manager.notify(
                String.valueOf(System.currentTimeMillis()),
                mNotificationId,
                newFlowNotifcation);
    }

}
