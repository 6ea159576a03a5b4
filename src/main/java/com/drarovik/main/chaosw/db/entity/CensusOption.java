package com.drarovik.main.chaosw.db.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarovik.main.chaosw.base.App;

/**
 * 统计: how often each event (login, registration, ...) happened on this device, per user.
 */
public class CensusOption {

    private static final String NAME = "census";

    public static void insertCensus(String event) {
        // An empty user id counts under the bare event name.
        insertCensus(event, "");
    }

    public static void insertCensus(String event, String userId) {
        SharedPreferences sp = App.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // The key is plain concatenation, so event "a" with user "1" and event "a1" with no user
        // share one counter.
        String key = event + userId;
        // apply updates the in-memory value at once and writes it to disk in the background.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
