/*
 * Receives push SDK callbacks and turns them into app actions. A transmit payload is parsed from
 * JSON into PushMessageModel. If its refresh flag is set, the raw JSON is rebroadcast under
 * ConstantNet.ACTION_PUSH_RECEIVER, and its message text is then shown as a local notification. A
 * newly issued client id is posted to the server through HttpProxy. An arriving notification sends
 * a broadcast with no extras and rate-limits the notification sound using the addSecond flag and a
 * 5-second timer. A click is forwarded as a broadcast to PushClickRecivier.
 */
package com.syrevel.push;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.ClientIdParams;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.syrevel.bo.Common;
import com.syrevel.permision.NotificationUtils;
import com.syrevel.retailplus.PushClickRecivier;
import com.syrevel.rpsdk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ArtisanIntentService extends GTIntentService {
    private Gson mGson = new Gson();
    private static final String TAG = "GetuiSdkDemo";
    /**
     * Sound window flag, 0 or 1. It is set to 1 when an arrival is allowed to sound and reset to 0
     * by a timer 5 seconds later; while it is 1, later arrivals mute the notification stream.
     */
    private int addSecond = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();

        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String data       = new String(payload);
            PushMessageModel push;
            try {
                // Malformed JSON throws, and the message is dropped after logging; a null result
                // ends handling below.
                push = mGson.fromJson(data, PushMessageModel.class);
            } catch (JsonParseException e) {
                Log.e(TAG, "onReceiveMessageData -> " + e.getMessage());
                return;
            }
            if (push == null) return;
            // Listeners get the original JSON text under "message", not the parsed model.
            if (push.isRefresh()) {
                Intent intent = new Intent(ConstantNet.ACTION_PUSH_RECEIVER);
                intent.putExtra("message", data);
                sendBroadcast(intent);
            }
            // The notification is shown whether or not refresh is set, titled with the app name
            // and carrying PushMsg.
            NotificationUtils notificationUtils = new NotificationUtils(context);
            notificationUtils.showNotification(getResources().getString(R.string.app_name), push.getPushMsg());
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + clientid);
        bindClientId(clientid);
    }

    private void bindClientId(String deviceToken) {
        Log.e("Getui-ClientId", deviceToken);
        ClientIdParams params = new ClientIdParams();
        // A null or empty token returns before any request is made.
        if (TextUtils.isEmpty(deviceToken)) return;
        params.setDeviceToken(deviceToken);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", params);
        // Posts the map {"Data": params} to Common.SERVER_PORT_OWNER with the code 4 that
        // HttpProxy takes. Both callbacks are empty, so a failed bind is neither retried nor
        // reported.
        HttpProxy.getInstance().post(this, Common.SERVER_PORT_OWNER, 4, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // This broadcast carries no extras, unlike the refresh broadcast, which carries "message".
        Intent intent = new Intent(ConstantNet.ACTION_PUSH_RECEIVER);
        sendBroadcast(intent);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When notification volume is already zero, the mute state and timers are left untouched.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0) {
            // A second arrival inside the window is muted. For example, arrivals at 0 s and 2 s:
            // the first sounds and the second is silenced; an arrival at 6 s sounds again because
            // the timer has reset the flag.
            if (addSecond > 0) {
                Log.e("Getui-Arrived", msg.getTitle() + "------\n" + msg.getContent());
                mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            } else {
                Log.e("Getui-Arrived", msg.getTitle() + "=====\n" + msg.getContent());
                addSecond = 1;
                mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                Timer timer = new Timer();
                // Runs once on the Timer's own thread, clears the flag and cancels the timer so
                // its thread ends.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        addSecond = 0;
                        timer.cancel();
                    }
                }, 5 * 1000);
            }
            // Unmutes the stream 500 ms later in both branches, so a mute set above lasts about
            // half a second.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        // Content is only logged; PushClickRecivier receives an explicit broadcast with no extras.
        Log.e("Getui-click", gtNotificationMessage.getTitle() + "\n" + gtNotificationMessage.getContent());
        // 用户点击了通知栏
        Intent intent = new Intent(context,
                PushClickRecivier.class);
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }
}
