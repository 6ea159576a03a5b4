/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here), written for this build
 * from how the app calls it: a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
