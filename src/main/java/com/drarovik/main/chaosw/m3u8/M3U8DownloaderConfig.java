package com.drarovik.main.chaosw.m3u8;

import com.drarovik.main.chaosw.db.UserDaoHelper;

/**
 * m3u8下载配置, one for the process: build() returns it and the setters chain.
 */
public class M3U8DownloaderConfig {

    /**
     * Created once when the class loads, so every build() call returns this same instance and its
     * settings.
     */
    private static final M3U8DownloaderConfig CONFIG = new M3U8DownloaderConfig();

    /**
     * Volatile, so a directory set on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile String saveDir;
    private volatile boolean debugMode;

    private M3U8DownloaderConfig() {
    }

    public static M3U8DownloaderConfig build() {
        return CONFIG;
    }

    /** 下载保存目录, each lesson gets its own folder in it */
    public M3U8DownloaderConfig setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    /** 是否打印日志 */
    public M3U8DownloaderConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    /**
     * Until DownloadService sets it, the current user's download folder (the one the service
     * would set), so offline paths resolve before any download starts.
     */
    String getSaveDir() {
        // Read once into a local, so the null check and the return use the same value even if
        // another thread sets it in between.
        String dir = saveDir;
        return dir != null ? dir : UserDaoHelper.getUseDownFile(UserDaoHelper.getLongUserId());
    }

    boolean isDebugMode() {
        return debugMode;
    }
}
