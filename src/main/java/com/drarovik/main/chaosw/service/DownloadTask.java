/*
 * Downloads one GradeHour's file over HTTP in parallel byte ranges, resuming from per-range
 * progress rows stored through ThreadInforDaoHelper. commonDownload loads the saved ranges for
 * this hour and user, or splits the length into threadCount new ranges when none exist. It stores
 * each range and submits one DownloadThread per range to DownloadService.threadPoolExecutor. Each
 * thread writes its range into the shared target file and adds its bytes to mFinishd under the
 * task's monitor. Progress, pause (-1) and completion (1) are posted as EventBus messages, and
 * checkAllThread marks the hour done and deletes the range rows once every listed thread has
 * finished.
 */
package com.drarovik.main.chaosw.service;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.ThreadInforDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.db.entity.ThreadInfor;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadTask {

    /**
     * Set to true by checkAllThread only when every listed thread has finished, or from outside
     * through setAll.
     */
    private boolean isAll = false;
    EventBusMess eventBusMess;

    /**
     * Bytes done across all ranges. Each thread first adds its saved progress, then adds each
     * buffer it writes, always inside synchronized(DownloadTask.this).
     */
    private Long mFinishd = (long) 0;
    /**
     * Shared by every range thread of this task. An exception in one thread sets it, so the other
     * threads also save their state and stop after their next buffer.
     */
    public boolean isPause = false;
    private int threadCount;
    private GradeHour gradeHour;
    private Context context;

    public DownloadTask(GradeHour gradeHour, int threadCount) {
        this.gradeHour = gradeHour;
        this.threadCount = threadCount;
    }

    private List<DownloadThread> downloadThreads;

    /**
     * 下载的方法
     */
    public void download() {
        commonDownload();
    }

    /**
     * 按线程分段下载，没有线程记录时先分配每条线程的下载区间
     */
    private void commonDownload() {
        // Saved ranges for this hour and user; a non-empty result means a resume, so no new split
        // is made.
        List<ThreadInfor> threadInfor = ThreadInforDaoHelper.getThreads(gradeHour.getGradeHourID(), gradeHour.getUserID());
        LogUtils.d("查询线程个数" + threadInfor.size());
        if (threadInfor.size() == 0) {
            LogUtils.d("长度" + gradeHour.getLenght());
            // Example: length 1000 and threadCount 3 give block 333, so the ranges are 0-332 and
            // 333-665, and the last range starts at 666 with its end raised to 1000 below.
            Long block = gradeHour.getLenght() / threadCount;
            for (int i = 0; i < threadCount; i++) {
                long finish = 0;
                // The constructor takes the end before the start. Adding i to the current time
                // gives each range in this batch its own id.
                ThreadInfor mThreadInfor = new ThreadInfor(System.currentTimeMillis() + i, UserDaoHelper.getLongUserId(), gradeHour.getGradeHourID(), gradeHour.getUrl(), (i + 1) * block - 1, i * block, finish);
                //最后一条线程下载到文件末尾
                if (i == threadCount - 1) {
                    mThreadInfor.setEnd(gradeHour.getLenght());
                }
                threadInfor.add(mThreadInfor);
            }
        }

        // Rebuilt on every call; checkAllThread decides completion from this list alone.
        downloadThreads = new ArrayList<>();

        for (ThreadInfor info : threadInfor) {
            LogUtils.d("添加" + threadInfor.size());
            LogUtils.d("添加" + info.getThreadId());
            DownloadThread downloadThread = new DownloadThread(info);
            // Only unsaved ranges are inserted, so resumed ranges are not duplicated in the table.
            if (!ThreadInforDaoHelper.isExist(info.getThreadId(), info.getUserID())) {
                //插入线程信息到数据库
                ThreadInforDaoHelper.increaseThread(info);
                LogUtils.d("插入线程");
            }
            ThreadInforDaoHelper.updateThread(gradeHour.getUrl(), info.getThreadId(), info.getUserID());
            try {
                // A rejected submit is only logged. The thread is still added to the list, and
                // checkAllThread will count it as unfinished.
                DownloadService.threadPoolExecutor.execute(downloadThread);
            } catch (Exception e) {
                LogUtils.d(e.getMessage().toString() + "");
            }
            downloadThreads.add(downloadThread);
        }
    }

    /**
     * 下载线程
     */
    public class DownloadThread extends Thread {

        /**
         * Set once this range is fully written, or found already complete; read by checkAllThread.
         */
        private boolean isFinish = false;
        private ThreadInfor threadInfor;

        public DownloadThread(ThreadInfor mThreadInfor) {
            this.threadInfor = mThreadInfor;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            BufferedInputStream input = null;
            try {
                // The Range request resumes at start + finish. For example, start 333, finish 100
                // and end 665 request bytes=433-665.
                URL url = new URL(gradeHour.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Referer", "media.example");

                // 设置下载文件的位置
                conn.setRequestProperty("Range", "bytes=" + (threadInfor.getStart() + threadInfor.getFinish()) + "-" + threadInfor.getEnd());

                LogUtils.d("bytes=" + (threadInfor.getStart() + threadInfor.getFinish()) + "-" + threadInfor.getEnd());
                LogUtils.d(conn.getResponseCode() + "");
                long time = 0;

                //断点位置+已下载多少（如果有多条线程的话）
                synchronized (DownloadTask.this) {
                    // Seeds the shared total with what earlier runs of this range already saved,
                    // so progress events continue from there.
                    mFinishd += threadInfor.getFinish();
                }
                // Only a 206 reply is written. Any other status either marks an already complete
                // range finished or ends the run with state -1 saved and sent.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    time = System.currentTimeMillis();

                    /* 返回文件这一段的一个输入流 */
                    File file = new File(UserDaoHelper.getUseDownFile(gradeHour.getUserID()), gradeHour.getGradeHourName() + gradeHour.getGradeHourID() + FileUtil.getUrlSuffix(gradeHour.getUrl()));
                    input = new BufferedInputStream(conn.getInputStream());

                    // In "rwd" mode each write of file content reaches storage before it returns.
                    raf = new RandomAccessFile(file, "rwd");
                    //seek文件位置
                    raf.seek(threadInfor.getStart() + threadInfor.getFinish());
                    byte buf[] = new byte[1024 * 4];
                    int len = 0;
                    while (-1 != (len = input.read(buf))) {
                        raf.write(buf, 0, len);
                        synchronized (DownloadTask.this) {
                            mFinishd += len;
                        }
                        //更新上次下载的位置
                        threadInfor.setFinish(threadInfor.getFinish() + len);
                        //不能太多
                        if ((System.currentTimeMillis() - time) > 2000) {
                            // Limits progress events to one every 2000 ms per thread.
                            time = System.currentTimeMillis();
                            //调用发送本地广播的方法
                            sendEventBus(mFinishd, gradeHour.getLenght(), gradeHour.getGradeHourID(), "0");
                        }
                        // Pause is checked after each buffer. This range's finish and the hour's
                        // total are saved with state -1 before the thread returns.
                        if (isPause) {
                            //保存数据到数据库
                            ThreadInforDaoHelper.updateThread(threadInfor.getThreadId(), gradeHour.getUserID(), threadInfor.getFinish());
                            //保存数据到课程中，表示状态为-1暂停状态 课程完成多长
                            GradeHourDaoHelper.updateGradeHourFinish(mFinishd, gradeHour.getGradeHourID(), gradeHour.getUserID(), "-1");
                            //发送广播 暂停状态 -1
                            sendEventBus(mFinishd, gradeHour.getLenght(), gradeHour.getGradeHourID(), "-1");
                            LogUtils.d("暂停更新此线程完成长度" + threadInfor.getFinish() + "\n状态变更-1\n暂停更新此课程完成长度" + String.valueOf(mFinishd));
                            return;
                        }
                    }
                    //下载完成更新数据
                    isFinish = true;
                    checkAllThread(threadInfor);
                } else if (threadInfor.getStart() + threadInfor.getFinish() > threadInfor.getEnd()
                        || threadInfor.getStart() + threadInfor.getFinish() >= gradeHour.getLenght()) {
                    //此区间已下载完成
                    isFinish = true;
                    // A range with nothing left is treated as done, such as when the server
                    // answers 416. For example, start 666, finish 335 and end 1000 give 1001 >
                    // 1000.
                    checkAllThread(threadInfor);
                } else {
                    // Any other status goes to the catch block, which saves the progress and
                    // publishes state -1 just like a pause.
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
            } catch (Exception e) {
                //发生异常时，表示状态为-1暂停状态
                isPause = true;//内部类修改变量
                //保存数据到数据库
                ThreadInforDaoHelper.updateThread(threadInfor.getThreadId(), gradeHour.getUserID(), threadInfor.getFinish());
                //课程完成长度
                GradeHourDaoHelper.updateGradeHourFinish(mFinishd, gradeHour.getGradeHourID(), gradeHour.getUserID(), "-1");
                //发送广播 暂停状态 -1
                sendEventBus(mFinishd, gradeHour.getLenght(), gradeHour.getGradeHourID(), "-1");
                LogUtils.d("暂停更新此线程完成长度" + threadInfor.getFinish() + "\n状态变更-1\n暂停更新此课程完成长度" + String.valueOf(mFinishd));
                e.printStackTrace();
            } finally {
                // The file and stream are closed only when both were opened.
                if (raf != null && input != null) {
                    try {
                        raf.close();
                        input.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 检查多线程是否下载完成
     */
    public synchronized void checkAllThread(ThreadInfor threadInfor) {
        // Synchronized on the task, the same monitor that guards mFinishd. The loop stops at the
        // first unfinished thread.
        boolean isAllDown = true;
        for (DownloadThread downloadThread : downloadThreads) {
            if (!downloadThread.isFinish) {
                isAllDown = false;
                break;
            }
        }
        if (isAllDown) {
            isAll = true;
            //保存下载完成长度
            GradeHourDaoHelper.updateGradeHourFinish(mFinishd, gradeHour.getGradeHourID(), gradeHour.getUserID(), "1");
            //从数据库中删除线程
            ThreadInforDaoHelper.deleteThread(gradeHour.getGradeHourID(), gradeHour.getUserID());
            //把所有的线程都删除了，状态为1下载完成
            LogUtils.d("下载完成" + mFinishd + "\n状态变更1\n删除线程" + threadInfor.getFinish());
            //用EventBus
            sendEventBus(mFinishd, gradeHour.getLenght(), gradeHour.getGradeHourID(), "1");
        }
    }

    /**
     * EventBus实现进度更新
     */
    public void sendEventBus(Long progress, long total, Long id, String state) {
        // One EventBusMess is reused, so every post from this task carries the same object,
        // changed in place.
        if (eventBusMess == null) {
            eventBusMess = new EventBusMess();
        }
        eventBusMess.code = 1;
        eventBusMess.progress = progress;
        eventBusMess.total = total;
        eventBusMess.Id = id;
        eventBusMess.state = state;
        EventBus.getDefault().post(eventBusMess);
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
