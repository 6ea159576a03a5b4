/*
 * Keeps the per-range download progress of a lesson in DownloadDbHelper's thread table, each row
 * keyed by range id and user. A caller reads all ranges of a lesson with getThreads, saves new
 * ranges with increaseThread, and moves their progress forward with the updateThread overloads.
 * deleteThread clears a lesson's ranges. The user value always goes through
 * DownloadDbHelper.userOf, so a null user id is handled the same way in every method.
 */
package com.drarovik.main.chaosw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.db.entity.ThreadInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程表操作：普通视频每段区间的下载进度，用于断点续传
 */
public class ThreadInforDaoHelper {

    /**
     * Unlike GradeHourDaoHelper, the user placeholder comes last here, and byThread and the inline
     * arrays follow that order.
     */
    private static final String BY_THREAD = "thread_id = ? AND user_id = ?";
    private static final String BY_HOUR = "grade_hour_id = ? AND user_id = ?";

    /**
     * 某课时的全部区间, ordered by start; the list may be added to
     */
    public static List<ThreadInfor> getThreads(Long gradeHourId, Long userId) {
        List<ThreadInfor> list = new ArrayList<>();
        // A null lesson id gives an empty list and no query.
        if (gradeHourId == null) return list;
        // Column order puts end_pos before start_pos to match ThreadInfor's constructor, which
        // takes end before start. Rows come sorted by start_pos, so the list runs from the first
        // range to the last.
        try (Cursor c = DownloadDbHelper.db().query(DownloadDbHelper.THREAD_INFOR,
                new String[]{"thread_id", "user_id", "grade_hour_id", "url", "end_pos", "start_pos", "finish"},
                BY_HOUR, new String[]{String.valueOf(gradeHourId), String.valueOf(DownloadDbHelper.userOf(userId))},
                null, null, "start_pos")) {
            while (c.moveToNext()) {
                list.add(new ThreadInfor(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3),
                        c.getLong(4), c.getLong(5), c.getLong(6)));
            }
        }
        return list;
    }

    /**
     * 区间是否已保存
     */
    public static boolean isExist(long threadId, Long userId) {
        try (Cursor c = DownloadDbHelper.db().query(DownloadDbHelper.THREAD_INFOR, new String[]{"_id"},
                BY_THREAD, byThread(threadId, userId), null, null, null)) {
            // Only _id is fetched; any matching row makes this true.
            return c.moveToFirst();
        }
    }

    /**
     * 保存区间
     */
    public static void increaseThread(ThreadInfor threadInfor) {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadInfor.getThreadId());
        values.put("user_id", DownloadDbHelper.userOf(threadInfor.getUserID()));
        values.put("grade_hour_id", threadInfor.getGradeHourID());
        values.put("url", threadInfor.getUrl());
        values.put("start_pos", threadInfor.getStart());
        values.put("end_pos", threadInfor.getEnd());
        values.put("finish", threadInfor.getFinish());
        // The return value is ignored, so an insert the table rejects, such as a range already
        // saved, ends without an error or a signal to the caller.
        DownloadDbHelper.db().insertWithOnConflict(DownloadDbHelper.THREAD_INFOR, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 更新区间的下载地址
     */
    public static void updateThread(String url, long threadId, Long userId) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        DownloadDbHelper.db().update(DownloadDbHelper.THREAD_INFOR, values, BY_THREAD, byThread(threadId, userId));
    }

    /**
     * 更新区间已下载长度
     */
    public static void updateThread(long threadId, Long userId, long finish) {
        ContentValues values = new ContentValues();
        values.put("finish", finish);
        DownloadDbHelper.db().update(DownloadDbHelper.THREAD_INFOR, values, BY_THREAD, byThread(threadId, userId));
    }

    /**
     * 删除课时的全部区间
     */
    public static void deleteThread(GradeHour gradeHour) {
        // Uses the lesson row's own user id, which may be null and then goes through userOf.
        deleteThread(gradeHour.getGradeHourID(), gradeHour.getUserID());
    }

    /**
     * 删除课时的全部区间
     */
    public static void deleteThread(Long gradeHourId, Long userId) {
        // Null lesson id means no rows can match, so no delete is issued.
        if (gradeHourId == null) return;
        DownloadDbHelper.db().delete(DownloadDbHelper.THREAD_INFOR, BY_HOUR,
                new String[]{String.valueOf(gradeHourId), String.valueOf(DownloadDbHelper.userOf(userId))});
    }

    /**
     * Thread id first, then user, as BY_THREAD expects.
     */
    private static String[] byThread(long threadId, Long userId) {
        return new String[]{String.valueOf(threadId), String.valueOf(DownloadDbHelper.userOf(userId))};
    }
}
