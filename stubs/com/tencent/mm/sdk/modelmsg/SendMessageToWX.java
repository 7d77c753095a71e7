// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: hands on to
// the served WeChat OpenSDK (com.tencent.mm.opensdk) classes of the same names.
// A request to send a message to a chat (session) or to the moments (timeline).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        public static final int WXSceneTimeline = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        public com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req served() {
            com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req r = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
            r.transaction = transaction;
            r.message = message == null ? null : message.served();
            r.scene = scene;
            return r;
        }
    }
}
