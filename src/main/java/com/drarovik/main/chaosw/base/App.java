/*
 * Runs once when the process starts, before any screen: it keeps the application context in a
 * static field, initialises Utils and creates the QQ share instance.
 */
package com.drarovik.main.chaosw.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.drarovik.main.chaosw.config.Configuration;
import com.tencent.tauth.Tencent;

public class App extends Application {

    public static Context context;
    /** QQ 分享 */
    public static Tencent mTencent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        mTencent = Tencent.createInstance(Configuration.QQ_APP_ID, this);
    }
}
