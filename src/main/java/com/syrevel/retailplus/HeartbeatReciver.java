/*
 * Opens HeartReminderDialogActivity carrying the "reminderMsg" extra and ignores broadcasts
 * without it. FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an activity.
 */
package com.syrevel.retailplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrevel.retailplus.main.HeartReminderDialogActivity;

/**
 * 功能：接收提醒消息的广播，并打开提醒对话框页面
 */
public class HeartbeatReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	String  message = intent.getStringExtra("reminderMsg");
    	if (message != null) {
        	Intent intent2 = new Intent();
        	intent2.setClass(context, HeartReminderDialogActivity.class);
        	intent2.putExtra("reminderMsg", message);
        	intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent2);
    	}
    }

}
