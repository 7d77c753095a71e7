/*
 * A started service that connects to the Gotye IM SDK and turns incoming messages into status-bar
 * notifications. onCreate sets up the SDK with the app key, begins offline-message delivery and
 * registers mgotyeDelegate. On Android 8+ it also creates the notification channel and enters the
 * foreground at once. The delegate skips messages while the chat screen is current or when a group
 * is set not to disturb. Otherwise it reads sender info from the message's JSON extra data, builds
 * the text by message type and posts it. onDestroy unregisters the delegate and starts a fresh
 * instance of the service.
 */
package com.syrevel.retailplus.im;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.WelcomeActivity;
import com.syrevel.util.SharedPreferencesUtil;

/**
 * 获取并解析GotyeMessage信息，根据信息通知消息
 */
public class GotyePushService extends Service {
		
	public static final String ACTION_INIT = "gotyeim.init";
	public static final String ACTION_LOGIN = "gotyeim.login";
	/**
	 * Shared by the channel created in onCreate and every notification built here on Android 8+.
	 */
	String channelId = "channel_push_id";
	private GotyeAPI api;
	/**
	 * Holds the newest message notification; onDestroy reuses it below Android 8.
	 */
	private Notification notification;
	private PendingIntent pendingIntent;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Only started, never bound: no client can bind to it.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		api = GotyeAPI.getInstance();
		// Order matters: the SDK is initialized with the app key first, then offline delivery
		// begins, then the listener is added.
		api.init(getBaseContext(), Common.IM_APP_KEY);
		try {
			api.beginReceiveOfflineMessage();
			api.addListener(mgotyeDelegate);
			mSharedPreferencesPush = getSharedPreferences("pushSetting",
					MODE_PRIVATE);
			mGson = new Gson();
		} catch (Exception e) {
			
		}		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A foreground notification needs its channel and a small icon.
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(channelId, "RetailPlusPush", NotificationManager.IMPORTANCE_LOW));
			// Id 12 is used only here; message notifications put the service in the foreground
			// under 273.
			startForeground(12, new Notification.Builder(this, channelId).setSmallIcon(R.drawable.icon_push).build());
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		// Drops the foreground state and its notification before the restart below.
		stopForeground(true);
		Log.d("gotye_service", "onDestroy");
		// Removed so this instance stops getting messages; the new instance adds the listener
		// again in its own onCreate.
		GotyeAPI.getInstance().removeListener(mgotyeDelegate);
		Intent intent = new Intent();
		intent.setClass(this, GotyePushService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8+ the new instance is started as a foreground service, and its onCreate
			// calls startForeground.
			startForegroundService(intent);
			startForeground(273, new Notification.Builder(this, channelId).setSmallIcon(R.drawable.icon_push).build());
		} else {
			startService(intent);
			// notification is set by the first message received; before it there is none, and
			// Android refuses a null one.
			if (notification != null) {
				startForeground(273, notification);
			}
		}
		super.onDestroy();
	}
	
	private SharedPreferences mSharedPreferencesPush;
	private Gson mGson;
	private GotyeDelegate mgotyeDelegate = new GotyeDelegate() {
		@Override
		public void onReceiveMessage(GotyeMessage message) {
			super.onReceiveMessage(message);
			// No notification while the activity recorded as current by Control is IMChatActivity.
			if ((Control.getControl().getCurrentActivity() != null)
					&& Control.getControl().getCurrentActivity().equals(IMChatActivity.class)) {
				return;
			}
			// Group messages are dropped when that group's id is set not to disturb; one-to-one
			// messages skip this check.
			if(message.getReceiver() instanceof GotyeGroup){
				if(SharedPreferencesUtil.isGroupDontdisturb(message.getReceiver().getId())){
					return;
				}
			}
			// Collects the notification's ticker text.
			String msgSender = "";// 保存接收消息的通知
			// Only messages with extra data are notified, and only while isPushClosed is false; a
			// missing setting counts as false.
			if (message.getExtraData() != null
					&& !mSharedPreferencesPush.getBoolean("isPushClosed", false)) {
				try {
					// Bad JSON lands in the JsonSyntaxException catch, and no notification is
					// posted.
					ExtraObject extraInfo = mGson.fromJson(new String(message.getExtraData()), ExtraObject.class);
					NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// The new notification is posted under the same id 0, so only the newest
					// message is shown.
					mNotificationManager.cancel(0);
					// Source 0 gives "name: " plus the text or a Picture/Audio label (for example
					// "X: hi"). Source 2 gives the text or a Picture label without a name, and any
					// other source gives the raw text.
					if (extraInfo.getMsgSorce() == 0) {
						msgSender += extraInfo.getSenderName() + ": ";
						if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
							msgSender += message.getText();
						} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
							msgSender += (getResources().getString(R.string.Picture));
						} else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
							msgSender += (getResources().getString(R.string.Audio));
						}
					} else if (extraInfo.getMsgSorce() == 2) {
						if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
							msgSender += message.getText();
						} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
							msgSender += (getResources().getString(R.string.Picture));
						} 
					}else {
						msgSender += message.getText();
					}
					// From Android 8 a notification is shown, and taken by startForeground, only
					// with its channel (made in onCreate).
					notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
							? new Notification.Builder(getApplicationContext(), channelId).setSmallIcon(R.drawable.icon_push)
									.setTicker(msgSender).setWhen(System.currentTimeMillis()).build()
							: new Notification(R.drawable.icon_push, msgSender,
									System.currentTimeMillis());
					notification.defaults = Notification.DEFAULT_SOUND;
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.LAUNCHER");
					intent.setClass(getApplicationContext(), WelcomeActivity.class);
					// Opens WelcomeActivity like a launcher tap; NEW_TASK is needed when starting
					// an activity from a service context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					pendingIntent = PendingIntent.getActivity(
							getApplicationContext(), 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// Assigning replaces any flags set before, leaving only auto-cancel.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(0, notification);
					// The service's foreground notification becomes the newest message's, under id
					// 273.
					startForeground(273, notification);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Asks ActivityManager for at most one running task and returns its top activity's package;
	 * get(0) needs the returned list to be non-empty.
	 */
	public String getTopAppPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getRunningTasks(1).get(0).topActivity.getPackageName();
	}
}
