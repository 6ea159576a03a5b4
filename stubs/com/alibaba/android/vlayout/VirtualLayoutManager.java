/**
 * Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android:vlayout, not served here),
 * written for this build from how the app calls it: a vertical GridLayoutManager that lays the
 * DelegateAdapter's blocks one after another. A block whose LayoutHelper has n columns puts its
 * items n to a row (column weights honoured), others take a full row per item; an item decoration
 * gives each block its margin, padding and gaps and draws its background colour.
 */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class VirtualLayoutManager extends GridLayoutManager {

    private DelegateAdapter mDelegate;
    private final BlockDecoration mDecoration = new BlockDecoration();

    /**
     * Always vertical; the library also has a constructor taking the orientation.
     */
    public VirtualLayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeOf(position);
            }
        });
    }

    void setDelegateAdapter(DelegateAdapter delegate) {
        mDelegate = delegate;
    }

    /** Span count becomes the least common multiple of the blocks' column counts. */
    void onHelpersChanged(List<LayoutHelper> helpers) {
        int spans = 1;
        for (LayoutHelper helper : helpers) {
            int n = Math.max(1, helper.getSpanCount());
            spans = spans / gcd(spans, n) * n;
        }
        if (spans != getSpanCount()) {
            setSpanCount(spans);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(mDecoration);
        // Unlike the library, spacing and backgrounds come from this decoration, so while attached
        // the RecyclerView holds one decoration the app did not add; removing it first keeps a
        // reattach from adding it twice.
        view.addItemDecoration(mDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mDecoration);
    }

    /** The spans of the item at index inside a block laid out by helper, out of total. */
    private static int cellSpans(LayoutHelper helper, int index, int total) {
        int n = Math.max(1, helper.getSpanCount());
        float weight = helper.getWeight(index % n);
        int spans = weight > 0 ? Math.round(weight * total / 100f) : total / n;
        return Math.max(1, Math.min(total, spans));
    }

    private int spanSizeOf(int position) {
        int total = getSpanCount();
        int[] loc = new int[3];
        if (mDelegate == null || !mDelegate.locate(position, loc)) return total;
        LayoutHelper helper = mDelegate.getBlockHelper(loc[0]);
        int n = Math.max(1, helper.getSpanCount());
        if (n == 1) return total;
        int index = loc[1];
        if (index == loc[2] - 1 && nextBlockIsGrid(loc[0])) {
            // The last cell fills its row, so the next grid block starts on a row of its own.
            int used = 0;
            for (int i = index - index % n; i < index; i++) {
                used += cellSpans(helper, i, total);
            }
            return Math.max(1, total - used);
        }
        return cellSpans(helper, index, total);
    }

    private boolean nextBlockIsGrid(int block) {
        for (int i = block + 1; i < mDelegate.getBlockCount(); i++) {
            if (mDelegate.getBlockItemCount(i) > 0) {
                return mDelegate.getBlockHelper(i).getSpanCount() > 1;
            }
        }
        return false;
    }

    /** Margin, padding, gaps and background of each block. */
    private class BlockDecoration extends RecyclerView.ItemDecoration {
        private final Paint mPaint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            int[] loc = new int[3];
            int position = parent.getChildAdapterPosition(view);
            if (mDelegate == null || !mDelegate.locate(position, loc)) return;
            LayoutHelper h = mDelegate.getBlockHelper(loc[0]);
            int n = Math.max(1, h.getSpanCount());
            int index = loc[1];
            int row = index / n;
            int lastRow = (loc[2] - 1) / n;
            int left = h.mMarginLeft + h.mPaddingLeft;
            int right = h.mMarginRight + h.mPaddingRight;
            if (n > 1) {
                // Each cell gives up the same width to the edges and gaps of its row.
                int col = index % n;
                float share = (left + right + (n - 1) * h.getHGap()) / (float) n;
                float cellLeft = left + col * (h.getHGap() - share);
                outRect.left = Math.round(cellLeft);
                outRect.right = Math.round(share - cellLeft);
            } else {
                outRect.left = left;
                outRect.right = right;
            }
            outRect.top = row == 0 ? h.mMarginTop + h.mPaddingTop : h.getVGap();
            outRect.bottom = row == lastRow ? h.mMarginBottom + h.mPaddingBottom : 0;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int[] loc = new int[3];
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (mDelegate == null || !mDelegate.locate(position, loc)) continue;
                LayoutHelper h = mDelegate.getBlockHelper(loc[0]);
                if (h.mBgColor == 0) continue;
                int n = Math.max(1, h.getSpanCount());
                int row = loc[1] / n;
                int lastRow = (loc[2] - 1) / n;
                int top = getDecoratedTop(child) + (row == 0 ? h.mMarginTop : 0);
                int bottom = getDecoratedBottom(child) - (row == lastRow ? h.mMarginBottom : 0);
                mPaint.setColor(h.mBgColor);
                c.drawRect(parent.getPaddingLeft() + h.mMarginLeft, top + child.getTranslationY(),
                        parent.getWidth() - parent.getPaddingRight() - h.mMarginRight, bottom + child.getTranslationY(), mPaint);
            }
        }
    }
}
