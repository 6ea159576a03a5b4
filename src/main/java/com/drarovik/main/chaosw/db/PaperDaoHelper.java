package com.drarovik.main.chaosw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷表操作: the papers the current user downloaded, each with its questions.
 */
public class PaperDaoHelper {

    /**
     * This is created lazily by getInstance and kept for the life of the process.
     */
    private static PaperDaoHelper instance;
    private final Gson gson = new Gson();

    /**
     * The method is synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized PaperDaoHelper getInstance() {
        if (instance == null) {
            instance = new PaperDaoHelper();
        }
        return instance;
    }

    /**
     * 当前用户下载的试卷, in the order they were added
     */
    public List<PaperBean> query() {
        List<PaperBean> list = new ArrayList<>();
        try (Cursor cursor = DownloadDbHelper.db().query(DownloadDbHelper.PAPER, new String[]{"data"},
                "user_id = ?", new String[]{String.valueOf(DownloadDbHelper.userOf(null))},
                null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Each row holds the whole paper as JSON in data. A row Gson cannot parse makes
                // the whole query throw.
                list.add(gson.fromJson(cursor.getString(0), PaperBean.class));
            }
        }
        return list;
    }

    /**
     * 保存试卷. With cover, a copy the user already has is replaced; without, it is kept and
     * false returned.
     */
    public boolean add(PaperBean paper, boolean cover) {
        ContentValues values = new ContentValues();
        values.put("user_id", DownloadDbHelper.userOf(null));
        values.put("paper_id", paper.getId());
        values.put("data", gson.toJson(paper));
        // REPLACE deletes the clashing row and inserts a new one, so a replaced paper gets a new
        // _id and moves in query()'s order.
        return DownloadDbHelper.db().insertWithOnConflict(DownloadDbHelper.PAPER, null, values,
                cover ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }
}
