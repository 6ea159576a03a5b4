/*
 * Lazily created singleton over one private SharedPreferences file named "config". Booleans and
 * strings are stored directly, and other objects as Gson JSON strings that are read back into a
 * given class. Every write uses apply, so it shows in memory at once and reaches disk in the
 * background.
 */
package com.drarovik.main.chaosw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarovik.main.chaosw.base.App;
import com.google.gson.Gson;

/**
 * SharedPreferences 工具: values and whole objects (kept as JSON) of the app.
 */
public class SharedPrefUtil {

    private static final String NAME = "config";
    private static SharedPrefUtil instance;
    private final Gson gson = new Gson();

    public static synchronized SharedPrefUtil getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtil();
        }
        return instance;
    }

    /** The preferences of the running application. */
    private SharedPreferences sp() {
        // The preferences are looked up on each call, so App.context must be set before first use.
        return App.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBool(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** 保存对象; null removes it. */
    public void write(String key, Object value) {
        // Removing the key instead of storing a JSON null lets read return null through its
        // missing-key path.
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, gson.toJson(value)).apply();
        }
    }

    /** 读取对象, null when none is stored. */
    public <T> T read(String key, Class<T> cls) {
        String json = sp().getString(key, null);
        // Gson fills only the fields of cls that appear in the JSON; text that is not valid JSON
        // for cls makes fromJson throw.
        return json == null ? null : gson.fromJson(json, cls);
    }
}
