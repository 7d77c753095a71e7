// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: hands on to
// the served WeChat OpenSDK (com.tencent.mm.opensdk) classes of the same names.
// The app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
