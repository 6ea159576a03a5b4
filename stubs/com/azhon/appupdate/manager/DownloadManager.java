/**
 * Stand-in for the azhon AppUpdate library (not served here), written for this build from how the
 * app calls it: keeps the update details it is given and, on download(), fetches the APK at
 * apkUrl into downloadPath/apkName on a background thread once the user takes the update offered.
 */
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the version set on the shared instance against the installed one, shows a plain
 * AlertDialog and, once the user accepts, copies the APK from apkUrl to downloadPath/apkName on a
 * worker thread, reporting progress by posting new dialog text to the main looper. In this stub
 * the small icon, version name, notification, install-page and breakpoint settings are kept or
 * ignored but never act, so no notification appears, the installer is never opened and each
 * download starts from the first byte. The AppUpdate library, by contrast, can show download
 * progress in a notification and open the install page when the download ends.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate.DownloadManager";
    private static DownloadManager sInstance;

    private String apkUrl = "";
    private String apkName = "";
    private String downloadPath = "";
    private boolean showNewerToast;
    private int smallIcon = -1;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private String apkDescription = "";
    private String apkVersionName = "";
    private int apkVersionCode = Integer.MIN_VALUE;
    private volatile boolean downloading;
    private Context context;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        sInstance.context = context;
        return sInstance;
    }

    /** The instance made by getInstance(Context), or null if there is none yet. */
    public static synchronized DownloadManager getInstance() {
        return sInstance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration != null ? configuration : new UpdateConfiguration();
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    /**
     * Offers the update when the server's version is newer than the installed one: a dialog with
     * the description; "立即升级" fetches the APK (progress shown in the dialog), "以后再说" (not
     * when the update is forced) closes it. An older or equal version is not offered.
     */
    public void download() {
        if (apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        OnButtonClickListener buttons = configuration.getButtonClickListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton("立即升级", null);
        if (!configuration.isForcedUpgrade()) {
            builder.setNegativeButton("以后再说", (d, which) -> {
                if (buttons != null) buttons.onButtonClick(1);
            });
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (buttons != null) buttons.onButtonClick(0);
            fetchApk(dialog);
        });
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Fetches the APK on a background thread, unless a download is already running. */
    private void fetchApk(AlertDialog dialog) {
        synchronized (this) {
            if (downloading) {
                log("a download is already running");
                return;
            }
            downloading = true;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = apkUrl;
        final File apk = new File(downloadPath, apkName);
        new Thread(() -> {
            try {
                fetch(url, apk, percent -> main.post(() -> dialog.setMessage("正在下载 " + percent + "%")));
                log("downloaded " + url + " to " + apk);
                main.post(() -> dialog.setMessage("下载完成：" + apk.getAbsolutePath()));
            } catch (IOException e) {
                log("download failed: " + e);
                apk.delete();
                main.post(() -> dialog.setMessage("下载失败，请稍后重试"));
            } finally {
                downloading = false;
            }
        }, "AppUpdate-download").start();
    }

    private interface Progress {
        void percent(int percent);
    }

    private static void fetch(String url, File apk, Progress progress) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30_000);
            conn.setReadTimeout(30_000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final int max = conn.getContentLength();
            File dir = apk.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    int percent = max > 0 ? (int) (total * 100 / max) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.percent(percent);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void log(String msg) {
        if (configuration.isEnableLog()) {
            Log.d(TAG, msg);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
