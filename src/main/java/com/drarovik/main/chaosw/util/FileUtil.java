package com.drarovik.main.chaosw.util;

import android.os.Handler;
import android.os.Looper;

import com.drarovik.main.chaosw.base.App;
import com.drarovik.main.chaosw.m3u8.OnDeleteTaskListener;

import java.io.File;

public class FileUtil {

    /** The app's own folder of that name on external storage (internal when there is none), made if missing. */
    public static String getExternalFilesDir(String name) {
        File dir = App.context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(App.context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 图片目录: where picked photos are compressed to before upload. */
    public static String getPath() {
        return getExternalFilesDir("image");
    }

    /**
     * 地址路径的文件后缀，如 ".mp4"; query and fragment are ignored, "" when the path has none.
     */
    public static String getUrlSuffix(String url) {
        if (url == null) return "";
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            // Without a '/' after the host there is no path at all.
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "" : path.substring(slash);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 rejects names such as ".mp4" that only start with a dot, and a trailing dot
        // gives "". For example, "a.b.ts" gives ".ts".
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot) : "";
    }

    /**
     * 下载目录所在存储的可用空间（字节）
     */
    public static long getSdAvaliableSize() {
        // Same folder choice as getExternalFilesDir(name), so the space measured is on the storage
        // that is written to.
        File dir = App.context.getExternalFilesDir(null);
        if (dir == null) {
            dir = App.context.getFilesDir();
        }
        return dir.getUsableSpace();
    }

    /**
     * 删除文件或文件夹; true when nothing is left at the path.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) return false;
        File file = new File(path);
        delete(file);
        // Success is judged by whether the path is gone, not by each delete() result.
        return !file.exists();
    }

    /**
     * 在后台删除文件或文件夹; the listener hears onStart, then onSuccess or onFail, on the main
     * thread.
     */
    public static void deleteFile(String path, OnDeleteTaskListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // onStart is posted before the thread starts, and the result is posted to the same
        // handler, so onStart always runs first.
        main.post(listener::onStart);
        new Thread(() -> {
            boolean deleted = deleteFile(path);
            main.post(deleted ? listener::onSuccess : listener::onFail);
        }, "delete-file").start();
    }

    private static void delete(File file) {
        // Children go first because File.delete() removes only empty folders. listFiles() gives
        // null for a plain file or an unreadable folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
