/*
 * Contract a screen offers its presenter: result callbacks, toasts, a loading dialog, logout,
 * navigation with an optional string extra, and access to the context, activity and refresh
 * layout.
 */
package com.drarovik.main.chaosw.base;

import android.app.Activity;
import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public interface BaseView {

    void Fail(Object o);
    void successful(Object o);
    void Toast(String text);
    void refreshAdapter();
    void showLoading(boolean cancel);
    void hideLoading();
    void logout();
    void startActivity(Context context, Class cls);
    void startActivity(Context context, Class cls, String name , String value);
    Context getContext();
    Activity getActivity();
    SmartRefreshLayout getSmartRefreshLayout();
}
