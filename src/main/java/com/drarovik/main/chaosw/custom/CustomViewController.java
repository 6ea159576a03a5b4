package com.drarovik.main.chaosw.custom;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.RegistActivity;
import com.drarovik.main.chaosw.mvp.view.activity.StartActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.MineFragment;
import com.drarovik.main.chaosw.util.ActivityManager;
import com.drarovik.main.chaosw.util.SharedPrefUtil;

/**
 * 定制: the screens and views this edition of the app shows at fixed points of the shared code.
 */
public class CustomViewController {

    /** 启动后: the main screen, without a login first. */
    public static void setStartAction(StartActivity activity) {
        MainActivity.startAction(activity);
        // Finished so that back from the main screen leaves the app instead of returning to the
        // start screen.
        activity.finish();
    }

    /** 登录后: back to the screen that asked for the login. */
    public static void LoginNext(Activity activity) {
        activity.finish();
    }

    /** 注册后: the new user is logged in, so the login screen goes too. */
    public static void registNext(RegistActivity activity) {
        // The login screen is closed first, so it is not left under the screens that follow
        // registration.
        ActivityManager.getInstance().finishActivity(LoginActivity.class);
        activity.finish();
    }

    /**
     * 缓存入口 (the download and offline-course views) of a page: this edition has offline caching,
     * so they stay shown.
     */
    public static void hideCacheView(Object page, View... views) {
    }

    /** 我的页: this edition has the message centre and offline caching, so both entries are shown. */
    public static void setMeUi(MineFragment fragment, LinearLayout messageCentre, LinearLayout cache) {
        fragment.visible(messageCentre, cache);
    }

    /** 删除用户 */
    public static void delUser() {
        // Only the user stored under KEY is cleared. The agency icons under AGENCY_ICON stay.
        SharedPrefUtil.getInstance().write(UserDaoHelper.KEY, null);
    }
}
