/*
 * Reads and writes the downloaded-lesson table, one row per user and lesson id, through
 * DownloadDbHelper's shared database. Lookups and updates match a row by the pair built by byHour,
 * whose user part comes from DownloadDbHelper.userOf. Every query returns fresh GradeHour objects
 * built by read, so changing a returned object does not touch the table until an update method is
 * called. increaseGradeHour must run before the update methods have a row to change; on a missing
 * row they change nothing and report nothing.
 */
package com.drarovik.main.chaosw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarovik.main.chaosw.db.entity.GradeHour;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时表操作, rows of the current user unless a user id is passed.
 * downloadStatus: "0" 下载中, "1" 下载完成, "-1" 暂停或失败.
 */
public class GradeHourDaoHelper {

    /**
     * The position of each name is the index read() uses, so reordering or inserting a column here
     * breaks every query unless read changes with it.
     */
    private static final String[] COLUMNS = {"_id", "user_id", "grade_hour_id", "grade_id",
            "grade_hour_name", "grade_hour_teacher", "grade_hour_lenght", "section_name",
            "download_status", "url", "lenght", "finish"};

    /**
     * The user placeholder comes first, and byHour fills the arguments in that same order.
     */
    private static final String BY_HOUR = "user_id = ? AND grade_hour_id = ?";

    /**
     * With a null userId the user value is whatever DownloadDbHelper.userOf gives for null;
     * deleteGradeHour and updateGradeHourFinish pass a row's own user id instead.
     */
    private static String[] byHour(Long userId, long gradeHourId) {
        return new String[]{String.valueOf(DownloadDbHelper.userOf(userId)), String.valueOf(gradeHourId)};
    }

    /**
     * 当前用户是否已添加该课时
     */
    public static boolean queryGradeHourId(long gradeHourId) {
        // Builds a whole row only to test it for null, so the cost is the same as fetching the
        // lesson.
        return queryOneGradeHourId(gradeHourId) != null;
    }

    /**
     * 当前用户的该课时, null when there is none
     */
    public static GradeHour queryOneGradeHourId(long gradeHourId) {
        // Try-with-resources closes the cursor even when read throws. If several rows matched,
        // only the first one the query returns is used.
        try (Cursor cursor = DownloadDbHelper.db().query(DownloadDbHelper.GRADE_HOUR, COLUMNS,
                BY_HOUR, byHour(null, gradeHourId), null, null, null)) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /**
     * 当前用户某课程下的全部课时, in the order they were added
     */
    public static List<GradeHour> queryGradeId(Long gradeId) {
        List<GradeHour> list = new ArrayList<>();
        // A null id returns an empty list without touching the database, because
        // String.valueOf(null) would otherwise search for the text "null".
        if (gradeId == null) return list;
        try (Cursor cursor = DownloadDbHelper.db().query(DownloadDbHelper.GRADE_HOUR, COLUMNS,
                "user_id = ? AND grade_id = ?",
                new String[]{String.valueOf(DownloadDbHelper.userOf(null)), String.valueOf(gradeId)},
                null, null, "_id")) {
            // moveToNext on a fresh cursor steps onto the first row, so no moveToFirst is needed;
            // an empty result leaves the list empty.
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /**
     * 添加课时; false when the user already has it. A row without a status is stored as "0",
     * since a lesson is added just before its download starts.
     */
    public static boolean increaseGradeHour(GradeHour gradeHour) {
        // getDownloadStatus is dereferenced by isEmpty below, so the entity has to carry a status
        // string.
        String status = gradeHour.getDownloadStatus();
        ContentValues values = new ContentValues();
        values.put("user_id", DownloadDbHelper.userOf(gradeHour.getUserID()));
        values.put("grade_hour_id", gradeHour.getGradeHourID());
        values.put("grade_id", gradeHour.getGradeID());
        values.put("grade_hour_name", gradeHour.getGradeHourName());
        values.put("grade_hour_teacher", gradeHour.getGradeHourTeacher());
        values.put("grade_hour_lenght", gradeHour.getGradeHourlenght());
        values.put("section_name", gradeHour.getSectionName());
        // For example, an entity with status "" is stored as "0", while "-1" is stored unchanged.
        values.put("download_status", status.isEmpty() ? "0" : status);
        values.put("url", gradeHour.getUrl());
        values.put("lenght", gradeHour.getLenght());
        values.put("finish", gradeHour.getFinish());
        long rowId = DownloadDbHelper.db().insertWithOnConflict(DownloadDbHelper.GRADE_HOUR, null,
                values, SQLiteDatabase.CONFLICT_IGNORE);
        // With CONFLICT_IGNORE a rejected insert returns -1, and the passed object keeps its old
        // id and status.
        if (rowId == -1) return false;
        gradeHour.setId(rowId);
        // Copies the stored status back, so a caller holding the object sees "0" rather than "".
        gradeHour.setDownloadStatus(values.getAsString("download_status"));
        return true;
    }

    /**
     * 更新课时下载地址, returning the updated row (null when there is none)
     */
    public static GradeHour updateGradeHourUrl(String url, long gradeHourId) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        // The update's result is not checked; the re-read below decides the return value.
        DownloadDbHelper.db().update(DownloadDbHelper.GRADE_HOUR, values, BY_HOUR, byHour(null, gradeHourId));
        return queryOneGradeHourId(gradeHourId);
    }

    /**
     * 删除课时
     */
    public static boolean deleteGradeHour(GradeHour gradeHour) {
        // Without an id there is nothing to match, so false is returned without a database call.
        if (gradeHour.getGradeHourID() == null) return false;
        // Uses the row's own user id, not null, and counts any deleted row as success.
        return DownloadDbHelper.db().delete(DownloadDbHelper.GRADE_HOUR, BY_HOUR,
                byHour(gradeHour.getUserID(), gradeHour.getGradeHourID())) > 0;
    }

    /**
     * 更新课时总长度
     */
    public static void updateGradeHourLength(long length, Long gradeHourId) {
        ContentValues values = new ContentValues();
        values.put("lenght", length);
        // Writes only the length column; the status and finish values stay as they were.
        DownloadDbHelper.db().update(DownloadDbHelper.GRADE_HOUR, values, BY_HOUR, byHour(null, gradeHourId));
    }

    /**
     * 更新课时下载状态
     */
    public static void updateGradeHourStae(Long gradeHourId, String state) {
        ContentValues values = new ContentValues();
        values.put("download_status", state);
        // Changes only the status; progress columns stay as they were.
        DownloadDbHelper.db().update(DownloadDbHelper.GRADE_HOUR, values, BY_HOUR, byHour(null, gradeHourId));
    }

    /**
     * 更新课时已下载长度和下载状态
     */
    public static void updateGradeHourFinish(Long finish, Long gradeHourId, Long userId, String state) {
        ContentValues values = new ContentValues();
        values.put("finish", finish);
        values.put("download_status", state);
        // Progress and status go in one update, so a reader never sees a new finish with an old
        // status.
        DownloadDbHelper.db().update(DownloadDbHelper.GRADE_HOUR, values, BY_HOUR, byHour(userId, gradeHourId));
    }

    private static GradeHour read(Cursor c) {
        // Columns 3, 10 and 11 are checked for SQL NULL first: a missing grade id stays null,
        // while a missing length or finish becomes 0. The other long columns use getLong directly,
        // which gives 0 for NULL.
        return new GradeHour(c.getLong(0), c.getLong(1), c.getLong(2),
                c.isNull(3) ? null : c.getLong(3), c.getString(4), c.getString(5), c.getString(6),
                c.getString(7), c.getString(8), c.getString(9), c.isNull(10) ? 0L : c.getLong(10),
                c.isNull(11) ? 0L : c.getLong(11));
    }
}
