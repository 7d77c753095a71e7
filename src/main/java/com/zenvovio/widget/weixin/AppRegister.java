/*
 * Creates an API instance through WXAPIFactory with a null app id on every broadcast it receives,
 * and discards the result.
 */
package com.zenvovio.widget.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    WXAPIFactory.createWXAPI(context, null);
  }
}
