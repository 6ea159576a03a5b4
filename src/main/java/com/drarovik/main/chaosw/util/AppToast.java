/*
 * Shows short toasts through the application context, so callers need no Activity.
 */
package com.drarovik.main.chaosw.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.drarovik.main.chaosw.base.App;

public class AppToast {

    /** Empty messages are not shown. */
    public static void showToast(String message) {
        // TextUtils.isEmpty is true for null as well as "".
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show();
    }
}
