/*
 * Wrappers over android.util.Log that write nothing unless Configuration.LOGCAT is on; d and e use
 * the fixed tag, while i takes the caller's.
 */
package com.drarovik.main.chaosw.util;

import android.util.Log;

import com.drarovik.main.chaosw.config.Configuration;

/**
 * 日志, written only while Configuration.LOGCAT is on.
 */
public class LogUtil {

    private static final String TAG = "chaosw";

    public static void i(String tag, String msg) {
        // A null msg is logged as the text "null".
        if (Configuration.LOGCAT) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (Configuration.LOGCAT) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (Configuration.LOGCAT) Log.e(TAG, String.valueOf(msg));
    }
}
