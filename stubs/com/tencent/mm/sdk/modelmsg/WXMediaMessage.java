// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: hands on to
// the served WeChat OpenSDK (com.tencent.mm.opensdk) classes of the same names.
// The message a share sends: its object with a title, a description and a thumbnail.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public interface IMediaObject extends com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    com.tencent.mm.opensdk.modelmsg.WXMediaMessage served() {
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage m = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(mediaObject);
        m.title = title;
        m.description = description;
        m.thumbData = thumbData;
        return m;
    }
}
