/*
 * The builder writes its settings straight into a private CustomPopWindow, and create() turns them
 * into the PopupWindow, so the builder is the only way to get an instance. Content and size are
 * fixed when create runs. The dark-background flag and alpha are read at each show, so builder
 * calls made after create still change later shows. Dimming sets the alpha of the whole Activity
 * window, and both the dismiss listener and dissmiss set it back to 1.
 */
package com.drarovik.main.chaosw.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹框: a PopupWindow made by {@link PopupWindowBuilder}. Touching outside or back closes it; with
 * a dark background the screen behind it is dimmed while it shows.
 */
public class CustomPopWindow {

    private final Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean isBgDark;
    /**
     * Window alpha used while dimmed; 1 would leave the screen as it is.
     */
    private float mBgDarkAlpha = 0.7f;
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        this.mContext = context;
    }

    private CustomPopWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        // Focusable, so the popup gets the back key and closes on it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // 没有背景时点击外部不会关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Callers may set their own dismiss listener through getPopupWindow(); theirs then has to
        // brighten the screen again.
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));
        return this;
    }

    /**
     * 在指定位置显示, e.g. (anyView, Gravity.CENTER, 0, 0) in the middle of the screen.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed before the popup appears, so both happen on the same frame.
        if (isBgDark) {
            setAlpha(mBgDarkAlpha);
        }
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /** 在控件下方显示 */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (isBgDark) {
            setAlpha(mBgDarkAlpha);
        }
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /** 关闭弹框 and brighten the screen again. */
    public void dissmiss() {
        // Brightens first, so the screen also comes back when the popup is no longer showing.
        setAlpha(1f);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setAlpha(float alpha) {
        // The context may be a wrapper around the Activity; without an Activity nothing is dimmed.
        Activity activity = activity(mContext);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private static Activity activity(Context context) {
        // Walks the chain of base contexts until it finds an Activity. An application context ends
        // the loop without one, e.g. App.context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class PopupWindowBuilder {

        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        /** 弹框内容 */
        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /** 宽高 (px, or MATCH_PARENT / WRAP_CONTENT) */
        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        /** 弹出时背景是否变暗 */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.isBgDark = isDark;
            return this;
        }

        /** 变暗时的亮度, 0 (black) to 1 */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mCustomPopWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            // Builds the PopupWindow from the current content view and size.
            return mCustomPopWindow.build();
        }
    }
}
