package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that can stop scrolling itself, for lists inside a scrolling page.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // False stops the list scrolling so the outer page takes the drag.
        return isScrollEnabled && super.canScrollVertically();
    }
}
