/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here), written for this build
 * from how the app calls it: the message shared (title, description, thumbnail
 * bytes and the media object).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
