/**
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served here), written for this build from
 * how the app calls it: sharing goes through the QQ app, which this stand-in
 * cannot hand over to, so every share is reported to the listener as failed (onError), saying
 * whether QQ is installed. The last shared Bundle is kept in {@link #lastShare}.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    /** Error code reported when the share cannot be handed to QQ. */
    private static final int ERROR_QQ_UNAVAILABLE = -1;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String mAppId;
    private final Context mContext;
    /** The params of the last shareToQQ/shareToQzone call, or null if none. */
    public Bundle lastShare;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener == null) {
            return;
        }
        // Never opens QQ or calls onComplete; the real SDK hands the share to QQ and reports its
        // result.
        if (isQQInstalled(activity)) {
            listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ share is not available in this build", null));
        } else {
            listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not installed", null));
        }
    }

    private boolean isQQInstalled(Activity activity) {
        Context context = activity != null ? activity : mContext;
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
