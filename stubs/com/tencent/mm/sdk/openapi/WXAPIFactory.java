// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: hands on to
// the served WeChat OpenSDK (com.tencent.mm.opensdk) classes of the same names.
// Makes an IWXAPI that hands each call on to the served OpenSDK's IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return wrap(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId));
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return wrap(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature));
    }

    private static IWXAPI wrap(final com.tencent.mm.opensdk.openapi.IWXAPI served) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return served.registerApp(appId);
            }

            @Override
            public boolean isWXAppInstalled() {
                return served.isWXAppInstalled();
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return served.sendReq(req.served());
            }
        };
    }
}
