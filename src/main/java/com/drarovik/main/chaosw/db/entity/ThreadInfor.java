/*
 * Holds one saved byte range of a lesson download, built by ThreadInforDaoHelper.getThreads from a
 * table row and written back through its methods. Only the end position and the downloaded length
 * can change after construction; the id, user, lesson, URL and start stay fixed.
 */
package com.drarovik.main.chaosw.db.entity;

/**
 *    下载线程表：普通视频的一段字节区间 [start, end] 及已下载长度
 */
public class ThreadInfor {

    /**线程ID*/
    private long threadId;
    /**用户ID*/
    private Long userID;
    /**课时ID*/
    private Long gradeHourID;
    /**下载地址*/
    private String url;
    /**区间结束位置*/
    private long end;
    /**区间开始位置*/
    private long start;
    /**本区间已下载长度, counted from start*/
    private long finish;

    /**
     * Note the order: end comes before start.
     */
    public ThreadInfor(long threadId, Long userID, Long gradeHourID, String url, long end, long start, long finish) {
        this.threadId = threadId;
        this.userID = userID;
        this.gradeHourID = gradeHourID;
        this.url = url;
        // The arguments are assigned by name, so a caller that swaps start and end still compiles
        // but stores a reversed range.
        this.end = end;
        this.start = start;
        this.finish = finish;
    }

    public long getThreadId() {
        return threadId;
    }

    public Long getUserID() {
        return userID;
    }

    public Long getGradeHourID() {
        return gradeHourID;
    }

    public String getUrl() {
        return url;
    }

    public long getEnd() {
        return end;
    }

    /**
     * The only setter besides setFinish, so the end of a range can be moved while its start
     * cannot.
     */
    public void setEnd(long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getFinish() {
        return finish;
    }

    /**
     * Updates only this object; the stored row changes only through
     * ThreadInforDaoHelper.updateThread.
     */
    public void setFinish(long finish) {
        this.finish = finish;
    }
}
