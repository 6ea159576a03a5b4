/*
 * Downloads course videos described by GradeHour records inside a foreground service, sending M3U8
 * items to the shared M3U8Downloader and other items through a probing thread followed by a
 * DownloadTask. Static helpers start, toggle or delete downloads from any Context; starting passes
 * the GradeHour in the "DOWNLOAD_HOUR" extra to onStartCommand. For plain files MyThread requests
 * the URL, preallocates the local file to the reported length and records it, then posts to the
 * main-thread handler. The handler either creates and registers a DownloadTask in the static map
 * keyed by GradeHour ID or marks the record with state "-1". EventBusMess events with code 1 and
 * state "1" or "-1" refresh the notification and stop the service once no download is still
 * pending.
 */
package com.drarovik.main.chaosw.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.config.Configuration;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.m3u8.M3U8Downloader;
import com.drarovik.main.chaosw.m3u8.M3U8DownloaderConfig;
import com.drarovik.main.chaosw.m3u8.M3U8Task;
import com.drarovik.main.chaosw.mvp.view.fragment.OfflineCourseActivity;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频离线下载
 */

public class DownloadService extends Service {

    ///************视频下载***************//////

    //定义线程池
    public static ThreadPoolExecutor
            threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

    /**
     * Keyed by GradeHour ID; entries are added only by handler case 1, removed when a task is
     * paused or deleted, and cleared in onDestroy.
     */
    public static LinkedHashMap<Long, DownloadTask> mapDownloadTasks = new LinkedHashMap<Long, DownloadTask>();

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs once per started download, and EventBus throws if the same
        // subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A null intent comes from the system restarting a sticky service; there is nothing to
        // download, so it returns before startForeground.
        if (intent == null) return Service.START_STICKY;

        if (mapDownloadTasks == null) {
            mapDownloadTasks = new LinkedHashMap<>();
        }

        if (threadPoolExecutor == null) {
            threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
        }

        // On Android O and later a service begun with startForegroundService must call
        // startForeground soon after, so it is done on every start command.
        startForeground(1, getNotification());

        //初始化m3u8下载的config
        initM3u8Download();
        //获得传递的视频信息
        GradeHour gradeHour = (GradeHour) intent.getSerializableExtra("DOWNLOAD_HOUR");

        //添加下载进度中
        if (gradeHour.isM3u8()) {
            // Plain files are probed on a separate thread because network I/O is not allowed on
            // the main thread.
            m3u8Download(gradeHour);
        } else {
            new MyThread(gradeHour).start();
        }


        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }

    //m3u8下载
    private void m3u8Download(GradeHour gradeHour) {
        // The GradeHour rides along as ancillaryObject, so the task carries the record it belongs
        // to.
        M3U8Task task = new M3U8Task(gradeHour.getUrl());
        task.ancillaryObject = gradeHour;
        M3U8Downloader.getInstance().download(task);
    }

    //初始化M3u8Download的Config
    private void initM3u8Download() {
        // The folder is per current user; mkdir creates only the last path level, so its parent
        // must already exist.
        File downFile = new File(UserDaoHelper.getUseDownFile(UserDaoHelper.getLongUserId()));
        if (!downFile.exists()) {
            downFile.mkdir();
        }
        M3U8DownloaderConfig
                .build()
                .setSaveDir(downFile.getAbsolutePath())
                .setDebugMode(Configuration.LOGCAT);
    }

    //暂停或启动下载
    public static void stopDownloadTasks(Context context, GradeHour gradeHour) {
        // M3U8 items get the same download call as m3u8Download; whether that pauses or resumes is
        // up to M3U8Downloader.
        if (gradeHour.isM3u8()) {
            M3U8Task task = new M3U8Task(gradeHour.getUrl());
            task.ancillaryObject = gradeHour;
            M3U8Downloader.getInstance().download(task);
        } else if (mapDownloadTasks != null) {
            //暂停 普通视频下载
            DownloadTask downloadTasks = mapDownloadTasks.get(gradeHour.getGradeHourID());
            // Toggle: a tracked task is flagged paused and dropped from the map, so the next call
            // finds no entry and starts the download again through starDownloadTasks.
            if (downloadTasks != null) {
                downloadTasks.isPause = true;
                mapDownloadTasks.remove(gradeHour.getGradeHourID());
            } else {
                starDownloadTasks(context, gradeHour);
            }
        } else {
            starDownloadTasks(context, gradeHour);
        }
    }

    public static void deleteDownloadTasks(GradeHour gradeHour) {
        if (gradeHour.isM3u8()) {
            // Deleting an M3U8 item only pauses it by URL; no file is removed here.
            M3U8Downloader.getInstance().pause(gradeHour.getUrl());
        } else if (mapDownloadTasks != null) {
            DownloadTask downloadTasks = mapDownloadTasks.get(gradeHour.getGradeHourID());
            if (downloadTasks != null) {
                downloadTasks.isPause = true;
                mapDownloadTasks.remove(gradeHour.getGradeHourID());
            }
        }
    }

    public static void starDownloadTasks(Context context, GradeHour gradeHour) {
        // Without a network only a toast is shown and the service is never started.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("DOWNLOAD_HOUR", gradeHour);

        // Android O and later require startForegroundService for this start, matched by the
        // startForeground call in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopAllDownloadTasks() {
        if (mapDownloadTasks != null) {
            for (Map.Entry<Long, DownloadTask> entry : mapDownloadTasks.entrySet()) {
                DownloadTask downloadTask = entry.getValue();
                if (downloadTask != null) {
                    // A paused flag is what checkAllDownloadFish treats as no longer pending.
                    downloadTask.isPause = true;
                    mapDownloadTasks.remove(downloadTask);
                    LogUtils.d("\u6682\u505c");
                }
            }
        }

    }


    /**
     * Probes one plain-file download off the main thread, then hands the result to the handler as
     * message 1 (ready) or 4 (failed).
     */
    public class MyThread extends Thread {
        public GradeHour gradeHour;

        public MyThread(GradeHour gradeHour) {
            this.gradeHour = gradeHour;
        }

        @Override
        public void run() {
            RandomAccessFile raf = null;
            try {
                URL enterUrl = new URL(gradeHour.getUrl());
                HttpURLConnection conn1 = (HttpURLConnection) enterUrl.openConnection();
                // 设置连接服务器超时时间
                conn1.setConnectTimeout(4 * 1000);
                conn1.setRequestMethod("GET");
                //设置请求头
                conn1.setRequestProperty("Referer", "media.example");
                // Only status 200 proceeds; every other code, 206 included, is reported as failure
                // through message 4.
                if (conn1.getResponseCode() == 200) {
                    // 根据响应获取文件大小
                    long total_size = conn1.getContentLength();

                    // getContentLength gives -1 when the size is unknown; the thread then returns
                    // without any message, so no task is created and the record's state stays
                    // unchanged.
                    if (total_size <= 0) return;
                    File downFile = new File(UserDaoHelper.getUseDownFile(gradeHour.getUserID()));
                    if (!downFile.exists()) {
                        downFile.mkdir();
                    }
                    // The name joins title, ID and URL suffix: title "Intro", ID 42 and suffix
                    // ".mp4" give "Intro42.mp4", so two lessons with the same title don't collide.
                    File file = new File(downFile, gradeHour.getGradeHourName() + gradeHour.getGradeHourID() + FileUtil.getUrlSuffix(gradeHour.getUrl()));

                    // If the file is larger than the free space on the storage, the download fails
                    // through message 4 before anything is written.
                    if (total_size > FileUtil.getSdAvaliableSize()) {
                        LogUtils.d("\u89c6\u9891\u957f\u5ea6\uff1a" + total_size + "\n\u624b\u673a\u50a8\u5b58\u7a7a\u95f4" + FileUtil.getSdAvaliableSize());
                        startForeground(1, getNotification());
                        handler.obtainMessage(4, gradeHour).sendToTarget();

                        return;
                    }

                    // 创建本地文件
                    raf = new RandomAccessFile(file, "rwd");
                    // The full size is reserved on disk first, then stored both in the database
                    // and on the GradeHour handed to the DownloadTask.
                    raf.setLength(total_size);// 设置本地文件大小
                    GradeHourDaoHelper.updateGradeHourLength(total_size, gradeHour.getGradeHourID());
                    gradeHour.setLenght(total_size);
                    //更新通知栏通知
                    startForeground(1, getNotification());

                    // The handler was created on the service's main thread, so task creation and
                    // the map update happen there and not on this worker.
                    handler.obtainMessage(1, gradeHour).sendToTarget();
                } else {
                    startForeground(1, getNotification());
                    handler.obtainMessage(4, gradeHour).sendToTarget();

                }

            } catch (Exception e) {
                e.printStackTrace();
                //更新通知栏通知
                startForeground(1, getNotification());
                // Any exception, such as a malformed URL or the 4-second connect timeout, ends as
                // a failed record.
                handler.obtainMessage(4, gradeHour).sendToTarget();
            } finally {
                // The file is closed on every path, since this thread only uses it to set the
                // size.
                if (raf != null)
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            GradeHour gradeHour = (GradeHour) message.obj;
            // Only codes 1 and 4 are handled; any other code is ignored.
            switch (message.what) {
                case 1:
                    DownloadTask downloadTasks = new DownloadTask(gradeHour, 1);
                    downloadTasks.download();                    //加入下载任务
                    mapDownloadTasks.put(gradeHour.getGradeHourID(), downloadTasks);
                    LogUtils.d("\u6210\u529f");
                    break;
                case 4:
                    // The database state becomes "-1" for this GradeHour before the failure toast.
                    GradeHourDaoHelper.updateGradeHourStae(gradeHour.getGradeHourID(), "-1");
                    AppToast.showToast("\u8be5\u8bfe\u65f6\u4e0b\u8f7d\u5931\u8d25");
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("\u670d\u52a1\u9500\u6bc1");
        // Tasks are flagged paused before the map is cleared, so the live task objects still get
        // the flag.
        stopAllDownloadTasks();
        mapDownloadTasks.clear();
        // This removes every sticky event on the default bus, not only the ones this service
        // received.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        stopForeground(true);
    }

    //下载完成更新通知栏
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateNotification(EventBusMess event) {
        if (event == null) return;

        // Only code 1 with state "1" or "-1", a finished or failed download, triggers the refresh
        // and the stop check.
        if (event.code == 1 &&
                ("1".equals(event.state) || "-1".equals(event.state))) {
            startForeground(1, getNotification());
            // stopService leads to onDestroy, which pauses whatever is left and leaves the
            // foreground.
            if (checkAllDownloadFish()) {
                stopService(new Intent(this, DownloadService.class));
            }
        }
    }

    //检查在所有任务都结束后，关闭service
    public boolean checkAllDownloadFish() {
        // Any queued M3U8 download keeps the service alive.
        if (!M3U8Downloader.getInstance().isEmptyDownloadQueue()) {
            return false;
        } else if (mapDownloadTasks != null) {
            for (Map.Entry<Long, DownloadTask> entry : mapDownloadTasks.entrySet()) {
                DownloadTask downloadTasks = entry.getValue();
                // A task counts as done when isAll() holds or it is paused; an empty map therefore
                // yields true.
                if (downloadTasks != null && !downloadTasks.isAll() && !downloadTasks.isPause) {
                    return false;
                }
            }
        }
        return true;
    }

    private NotificationManager notificationManager;
    private String notificationId = "channelId";
    private String notificationName = "channelName";
    //定义通知
    private PendingIntent pendingIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //更新通知栏
    private Notification getNotification() {

        // Fetched once and cached for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists changes nothing, so repeating this on
            // every call is harmless.
            NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        if (pendingIntent == null) {
            // Tapping the notification opens OfflineCourseActivity; the intent is built once and
            // cached.
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, OfflineCourseActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Notification.Builder notifi = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name) + "\u6b63\u5728\u4e0b\u8f7d\u89c6\u9891")
                .setContentText("\u6b63\u5728\u4e0b\u8f7d, \u70b9\u51fb\u53ef\u67e5\u770b\u4e0b\u8f7d\u60c5\u51b5")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifi.setChannelId(notificationId);
        }
        // Every startForeground call uses ID 1, so this notification replaces the previous one
        // instead of adding another.
        return notifi.build();
    }

}
