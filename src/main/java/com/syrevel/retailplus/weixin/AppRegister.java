/*
 * Registers this app's id with Weixin whenever the receiver gets a broadcast, so the SDK knows the
 * app.
 */
package com.syrevel.retailplus.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with Weixin when the broadcast is received.
 * 
 */

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// The API is created with a null id, so the id is supplied here at registration.
		api.registerApp("WX_APP_ID_PLACEHOLDER");
	}
}
