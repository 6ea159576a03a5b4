/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here), written for this build
 * from how the app calls it: the WeChat API handle.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends the request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
