/*
 * Vertical scroll container that takes over a gesture from its children once the finger has moved
 * vertically further than the system touch slop, while horizontal movement never triggers this.
 */
package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 纵向移动超过触摸阈值时拦截触摸事件
 */

public class RecyclerScrollView extends NestedScrollView {
    private int touch;
    private int slop;


    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Raw Y is in screen coordinates, so this view's own scrolling does not shift the
                // distance. With slop 16 and a down at 500, a move to 510 falls through to super,
                // while a move to 520 (distance 20) returns true.
                if (Math.abs((int) ev.getRawY() - touch) > slop)
                    return true;
                break;
            case MotionEvent.ACTION_DOWN:
                touch = (int) ev.getRawY();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The scaled slop is in pixels for this display's density.
        slop = configuration.getScaledTouchSlop();
    }

}
