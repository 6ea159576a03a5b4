/**
 * Stand-in for vlayout's GridLayoutHelper (com.alibaba.android:vlayout, not served here), written
 * for this build from how the app calls it: the block's items in rows of spanCount columns, with
 * gaps between rows and columns and optional column weights (per cent of the row).
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int mSpanCount;
    private int mVGap;
    private int mHGap;
    private float[] mWeights = new float[0];

    public GridLayoutHelper(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    public void setVGap(int vGap) {
        mVGap = Math.max(0, vGap);
    }

    public void setHGap(int hGap) {
        mHGap = Math.max(0, hGap);
    }

    public void setWeights(float[] weights) {
        mWeights = weights == null ? new float[0] : weights.clone();
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public float getWeight(int col) {
        return col < mWeights.length ? Math.max(0, mWeights[col]) : 0;
    }

    @Override
    public int getVGap() {
        return mVGap;
    }

    @Override
    public int getHGap() {
        return mHGap;
    }
}
