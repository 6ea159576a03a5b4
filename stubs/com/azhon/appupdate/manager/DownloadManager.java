/**
 * Stand-in for the azhon AppUpdate library (not served here), written for this build from how the
 * app calls it: keeps the update details it is given and, on download(), fetches the APK at
 * apkUrl into downloadPath/apkName on a background thread, reporting to the configuration's
 * OnDownloadListener on the main thread. The notification, toast and force flags are only kept.
 */
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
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

    /** Starts fetching the APK unless a download is already running. */
    public void download() {
        final OnDownloadListener listener = configuration.getOnDownloadListener();
        final Handler main = new Handler(Looper.getMainLooper());
        if (isEmpty(apkUrl) || isEmpty(apkName) || isEmpty(downloadPath)) {
            final Exception e = new IllegalArgumentException("apkUrl, apkName and downloadPath must all be set");
            log(e.getMessage());
            if (listener != null) {
                main.post(() -> listener.error(e));
            }
            return;
        }
        synchronized (this) {
            if (downloading) {
                log("a download is already running");
                return;
            }
            downloading = true;
        }
        final String url = apkUrl;
        final File apk = new File(downloadPath, apkName);
        if (listener != null) {
            main.post(listener::start);
        }
        new Thread(() -> {
            try {
                fetch(url, apk, listener, main);
                log("downloaded " + url + " to " + apk);
                if (listener != null) {
                    main.post(() -> listener.done(apk));
                }
            } catch (IOException e) {
                log("download failed: " + e);
                apk.delete();
                if (listener != null) {
                    main.post(() -> listener.error(e));
                }
            } finally {
                downloading = false;
            }
        }, "AppUpdate-download").start();
    }

    private static void fetch(String url, File apk, OnDownloadListener listener, Handler main) throws IOException {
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
                int total = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    // Progress goes out once per percent (or per chunk when the size is unknown).
                    int percent = max > 0 ? (int) (total * 100L / max) : total;
                    if (listener != null && percent != lastPercent) {
                        lastPercent = percent;
                        final int progress = total;
                        main.post(() -> listener.downloading(max, progress));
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
