/*
 * Starts an in-app update by configuring the appupdate library's DownloadManager with the APK URL,
 * description, version code and download folder, then calling download(). getDownloadPath picks
 * external storage, or the data directory when none is present. getVersionName and getVersionCode
 * read this app's own PackageInfo through getPackageInfo.
 */
package com.drarovik.main.chaosw.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.drarovik.main.chaosw.R;

import java.io.File;

public class UpdateApp {

    /**
     * 版本更新
     * @param  b 是否显示通知栏进度
     * @param  b1 是否强制更新
     */
    public static void checkVersion(Activity act,boolean b, boolean b1 , String url,String content,int key) {

        // setForcedUpgrade(b1) decides whether the update dialog can be dismissed; the empty
        // button listener takes no action on button clicks.
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setBreakpointDownload(true)
                .setShowNotification(true)
                .setForcedUpgrade(b1)
                .setButtonClickListener(event -> {
                })
                .setJumpInstallPage(true);

        com.azhon.appupdate.manager.DownloadManager.getInstance();
        // The installed version name is sent along with the new version code key, and the APK is
        // saved as common.apk in an AppUpdate folder under getDownloadPath.
        com.azhon.appupdate.manager.DownloadManager.getInstance(act)
                .setApkName("common.apk")//设置下载的apk名称
                .setApkUrl(url)//设置下载地址
                .setDownloadPath(getDownloadPath() + "/AppUpdate")//设置下载路径
                .setShowNewerToast(b)//是否在通知栏显示下载进度
                .setSmallIcon(R.mipmap.ic_launcher)//设置通知栏的图标
                .setConfiguration(configuration)//设置更新配置
                .setApkDescription(content)
                .setApkVersionName(getVersionName(act))//设置当前版本
                .setApkVersionCode(key)
                .download();
    }

    /**
     * 获取目录
     */
    public static String getDownloadPath() {
        String path = "";
        File file = Environment.getExternalStorageDirectory();
        // If external storage is null or does not exist, the device's data directory path is used
        // instead, and this is logged.
        if (file == null || !file.exists()) {
            LogUtil.d("createPath:" + "未检测到SD卡,将使用内部存储! ");
            file = Environment.getDataDirectory();
        }
        path = file.getPath();
        return path;
    }

    public static String getVersionName(Context ctx) {
        PackageInfo pi = getPackageInfo(ctx);
        return pi.versionName;
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo pi = getPackageInfo(ctx);
        return pi.versionCode;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        PackageInfo pi = null;

        try {
            PackageManager pm = ctx.getPackageManager();
            // The lookup uses this app's own package name; any exception is printed and null is
            // returned.
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
