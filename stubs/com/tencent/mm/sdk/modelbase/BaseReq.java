/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here), written for this build
 * from how the app calls it: a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
