// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: hands on to
// the served WeChat OpenSDK (com.tencent.mm.opensdk) classes of the same names.
// A web page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject extends com.tencent.mm.opensdk.modelmsg.WXWebpageObject implements WXMediaMessage.IMediaObject {
}
