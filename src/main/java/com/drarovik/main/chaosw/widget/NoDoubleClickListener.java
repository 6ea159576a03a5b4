/*
 * Passes a click to onNoDoubleClick only if at least one second has passed since the last click
 * that was passed on.
 */
package com.drarovik.main.chaosw.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：上一次点击后 1 秒内的点击被忽略。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at -1000 lets the first click through even when uptime is under a second.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
