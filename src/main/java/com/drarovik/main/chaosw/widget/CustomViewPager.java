package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 试题 ViewPager: as tall as the page shown (each page registers its view with
 * setObjectForPosition), at most maxHeight when that is set (0: no limit).
 */
public class CustomViewPager extends ViewPager {

    /** 最大高度 in px; 0 means no limit */
    public int maxHeight;
    /**
     * One view per position; a second registration for a position replaces the first, and none is
     * removed here.
     */
    private final Map<Integer, View> mChildren = new HashMap<>();
    private int mCurrentPosition;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page view of this position, measured when the position is shown. */
    public void setObjectForPosition(View view, int position) {
        mChildren.put(position, view);
    }

    /** Takes the height of the page at position. */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A position with no registered view leaves the height spec as given.
        View child = mChildren.get(mCurrentPosition);
        if (child != null) {
            // Measured with unlimited height to learn the page's full height, which then becomes
            // the pager's exact height (capped by maxHeight).
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if (maxHeight > 0 && height > maxHeight) {
                height = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
