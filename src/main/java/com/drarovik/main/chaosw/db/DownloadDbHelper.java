package com.drarovik.main.chaosw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarovik.main.chaosw.base.App;

/**
 * 离线下载数据库 download.db：课程表 grade、课时表 grade_hour、下载线程表 thread_infor、试卷表 paper。
 * One helper for the process; SQLiteDatabase does its own locking, so the download threads may
 * share it.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 2;

    static final String GRADE = "grade";
    static final String GRADE_HOUR = "grade_hour";
    static final String THREAD_INFOR = "thread_infor";
    static final String PAPER = "paper";

    private static DownloadDbHelper instance;
    private final Context context;

    private DownloadDbHelper() {
        super(App.context, DB_NAME, null, DB_VERSION);
        context = App.context;
    }

    /**
     * The helper opened on the running application's context; when the application changes, the
     * old helper is closed and a new one opened on its database.
     */
    static synchronized DownloadDbHelper getInstance() {
        // Compared by reference: a new App.context closes the old helper before a new one opens,
        // so only one helper holds the database at a time.
        if (instance == null || instance.context != App.context) {
            if (instance != null) {
                instance.close();
            }
            instance = new DownloadDbHelper();
        }
        return instance;
    }

    static SQLiteDatabase db() {
        return getInstance().getWritableDatabase();
    }

    /**
     * A user id of null or 0 means the logged-in user, as in UserDaoHelper.getUseDownFile.
     */
    static long userOf(Long userId) {
        // Both null and 0 fall back to the logged-in user, so userOf(0L) and userOf(null) give the
        // same id.
        return userId == null || userId == 0L ? UserDaoHelper.getLongUserId() : userId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE (user_id, grade_id) keeps one row per course per user. increaseGrade relies on
        // this to ignore repeated inserts.
        db.execSQL("CREATE TABLE " + GRADE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id INTEGER NOT NULL, "
                + "grade_id INTEGER NOT NULL, "
                + "grade_title TEXT, "
                + "picture BLOB, "
                + "UNIQUE (user_id, grade_id))");
        db.execSQL("CREATE TABLE " + GRADE_HOUR + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id INTEGER NOT NULL, "
                + "grade_hour_id INTEGER NOT NULL, "
                + "grade_id INTEGER, "
                + "grade_hour_name TEXT, "
                + "grade_hour_teacher TEXT, "
                + "grade_hour_lenght TEXT, "
                + "section_name TEXT, "
                + "download_status TEXT, "
                + "url TEXT, "
                + "lenght INTEGER, "
                + "finish INTEGER, "
                + "UNIQUE (user_id, grade_hour_id))");
        // Thread rows are unique per thread_id and user, not per course hour.
        db.execSQL("CREATE TABLE " + THREAD_INFOR + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "thread_id INTEGER NOT NULL, "
                + "user_id INTEGER NOT NULL, "
                + "grade_hour_id INTEGER NOT NULL, "
                + "url TEXT, "
                + "start_pos INTEGER, "
                + "end_pos INTEGER, "
                + "finish INTEGER, "
                + "UNIQUE (thread_id, user_id))");
        // New installs get the paper table here and upgrades get it in onUpgrade, so the two
        // schemas must be kept in step.
        createPaper(db);
    }

    /** 下载的试卷 (version 2): the paper with its questions, as JSON. */
    private static void createPaper(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + PAPER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id INTEGER NOT NULL, "
                + "paper_id TEXT NOT NULL, "
                + "data TEXT, "
                + "UNIQUE (user_id, paper_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is keyed to the old version: a version 1 database gains only the paper table
        // and keeps its other data.
        if (oldVersion < 2) {
            createPaper(db);
        }
    }
}
