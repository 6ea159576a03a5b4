/*
 * Reads and writes the grade table of download.db through DownloadDbHelper's shared database. Each
 * call passes its user id through DownloadDbHelper.userOf, so rows are kept apart per user, with
 * null or 0 standing for the logged-in user.
 */
package com.drarovik.main.chaosw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarovik.main.chaosw.db.entity.Grade;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表操作, rows of the current user
 */
public class GradeDaoHelper {

    /**
     * 当前用户是否已有该课程
     */
    public static boolean queryGrade2(long gradeId) {
        // Only the _id column is read; try-with-resources closes the cursor once the answer is
        // known.
        try (Cursor cursor = DownloadDbHelper.db().query(DownloadDbHelper.GRADE, new String[]{"_id"},
                "user_id = ? AND grade_id = ?",
                new String[]{String.valueOf(DownloadDbHelper.userOf(null)), String.valueOf(gradeId)},
                null, null, null)) {
            // True when a row matches; UNIQUE (user_id, grade_id) allows no more than one.
            return cursor.moveToFirst();
        }
    }

    /**
     * 当前用户的全部课程, in the order they were added
     */
    public static List<Grade> queryGrade() {
        List<Grade> list = new ArrayList<>();
        // Ordered by _id, the autoincrement key, which follows insertion order.
        try (Cursor cursor = DownloadDbHelper.db().query(DownloadDbHelper.GRADE,
                new String[]{"user_id", "grade_id", "grade_title", "picture"}, "user_id = ?",
                new String[]{String.valueOf(DownloadDbHelper.userOf(null))}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                Grade grade = new Grade();
                grade.setUserID(cursor.getLong(0));
                grade.setGradeID(cursor.getLong(1));
                grade.setGradeTitle(cursor.getString(2));
                // A NULL picture stays null.
                grade.setPicture(cursor.isNull(3) ? null : cursor.getBlob(3));
                list.add(grade);
            }
        }
        return list;
    }

    /**
     * 添加课程; a course already stored for the user is kept as it is.
     */
    public static boolean increaseGrade(Grade grade) {
        ContentValues values = new ContentValues();
        values.put("user_id", DownloadDbHelper.userOf(grade.getUserID()));
        values.put("grade_id", grade.getGradeID());
        values.put("grade_title", grade.getGradeTitle());
        values.put("picture", grade.getPicture());
        // With CONFLICT_IGNORE a duplicate (user_id, grade_id) leaves the stored row as it is and
        // the insert returns -1, so this returns false for a course already there.
        return DownloadDbHelper.db().insertWithOnConflict(DownloadDbHelper.GRADE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * 删除课程; its hours are left to GradeHourDaoHelper.
     */
    public static boolean deleteGrade(Grade grade) {
        // Without a course id nothing is deleted and false is returned; otherwise the result is
        // true only if a row was removed.
        if (grade.getGradeID() == null) return false;
        return DownloadDbHelper.db().delete(DownloadDbHelper.GRADE, "user_id = ? AND grade_id = ?",
                new String[]{String.valueOf(DownloadDbHelper.userOf(grade.getUserID())),
                        String.valueOf(grade.getGradeID())}) > 0;
    }
}
