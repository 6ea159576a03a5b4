package com.drarovik.main.chaosw.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 拨打客服电话: opens the dialer with the agency's service number filled in; the user places the
 * call.
 */
public class CallSerVice {

    public static void callSerVicePhone(String phone, Activity activity) {
        // Whitespace-only counts as no number. The trimmed number is what goes into the tel: Uri
        // and into the fallback toast.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            AppToast.showToast("暂无客服电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有拨号应用
            AppToast.showToast("客服电话：" + phone.trim());
        }
    }
}
