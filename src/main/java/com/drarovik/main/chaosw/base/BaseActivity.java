/*
 * Base for the app's screens: onCreate registers the activity with ActivityManager, calls the
 * subclass's init, then either runs onInvoke or swaps in the login screen, and onDestroy
 * unregisters it. It also answers the BaseView calls that presenters make, mostly as no-ops for
 * subclasses to override, besides the loading dialog, toast and logout.
 */
package com.drarovik.main.chaosw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.ActivityManager;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ProgressDialogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Activity 基类: builds the screen in init, then loads it in onInvoke once the login check
 * passes.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy, so ActivityManager holds each screen only while
        // it is alive.
        ActivityManager.getInstance().addActivity(this);
        // init runs in every case, even when the screen is about to close for the login.
        init(savedInstanceState);
        // Screens that return false from isCheckLogin always reach onInvoke; the others reach it
        // only with a stored user.
        if (!isCheckLogin() || UserDaoHelper.isLogin()) {
            onInvoke();
        } else {
            // 未登录: the login screen takes this one's place
            LoginActivity.startAction(this);
            finish();
        }
    }

    protected abstract void init(Bundle savedInstanceState);

    /** 是否需要登录 */
    protected boolean isCheckLogin() {
        return true;
    }

    /** 加载数据, once the screen may be shown. */
    protected void onInvoke() {
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Null arrays and null entries are skipped, so views that may not exist can be passed as they
     * are.
     */
    public void gone(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public void visible(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void Fail(Object o) {
    }

    @Override
    public void successful(Object o) {
    }

    @Override
    public void Toast(String text) {
        AppToast.showToast(text);
    }

    @Override
    public void refreshAdapter() {
    }

    @Override
    public void showLoading(boolean cancel) {
        // The message is empty; cancel is handed on to the same ProgressDialogUtil instance that
        // hideLoading stops.
        ProgressDialogUtil.getInstance().startLoad(this, "");
        ProgressDialogUtil.getInstance().setCancel(cancel);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtil.getInstance().stopLoad();
    }

    /** 退出登录: stops the downloads, drops the user, closes the screens and opens login. */
    @Override
    public void logout() {
        // Without a stored user nothing happens, so a second call does nothing. The download
        // service is stopped before the user is deleted.
        if (UserDaoHelper.isLogin()) {
            stopService(new Intent(this, DownloadService.class));
            UserDaoHelper.delUser();
            ActivityManager.getInstance().removeAll();
            LoginActivity.startAction(this);
        }
    }

    @Override
    public void startActivity(Context context, Class cls) {
        startActivity(new Intent(context, cls));
    }

    @Override
    public void startActivity(Context context, Class cls, String name, String value) {
        startActivity(new Intent(context, cls).putExtra(name, value));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        // Null here, so callers must check for null unless the screen overrides this.
        return null;
    }
}
