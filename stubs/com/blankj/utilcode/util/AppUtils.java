/**
 * Stand-in for AndroidUtilCode (com.blankj:utilcode, whose support-library versions are not served
 * here), written for this build from how the app calls it: this app's own package information.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** The installed app's versionName, "" when the package manager does not know it. */
    public static String getAppVersionName() {
        try {
            String name = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
