/**
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout, not served here), written for
 * this build from how the app calls it: says how one DelegateAdapter block is laid out (columns,
 * gaps, margin, padding, background). Margin, padding and background live here for all helpers.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
    int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    int mBgColor;

    /** Space around the block, outside its background. */
    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    /** Space around the block's items, inside its background. */
    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /** Colour drawn behind the block (0: none). */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    /** Columns the block's items are laid in; 1 puts each item on a row of its own. */
    public int getSpanCount() {
        return 1;
    }

    /** Per cent of the row the item in column col takes; 0 gives it an equal share. */
    public float getWeight(int col) {
        return 0;
    }

    /** Space between rows of the block. */
    public int getVGap() {
        return 0;
    }

    /** Space between columns of the block. */
    public int getHGap() {
        return 0;
    }
}
