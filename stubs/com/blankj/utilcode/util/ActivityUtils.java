/**
 * Stand-in for AndroidUtilCode (com.blankj:utilcode, whose support-library versions are not served
 * here), written for this build from how the app calls it: starts a screen from anywhere (the
 * application's context, so in a new task when called from outside a screen).
 */
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
