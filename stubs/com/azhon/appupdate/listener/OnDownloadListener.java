/**
 * Stand-in for the azhon AppUpdate library (not served here), written for this build: told, on the
 * main thread, how the APK download goes (DownloadManager.download() reports through it).
 */
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    /** @param max total bytes (-1 when the server does not say), @param progress bytes so far */
    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);
}
