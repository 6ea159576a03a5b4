/*
 * Custom View that draws COUNT (five) stars in a row, filling those below the mark with the accent
 * colour and the rest grey. setStarMark clamps the mark to 0..5, rounds it up when integerMark is
 * set, and redraws. A tap while clickable maps its x position across the width to a mark through
 * the same method.
 */
package com.drarovik.main.chaosw.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarovik.main.chaosw.R;

/**
 * 评分星级: five stars, as many filled as the mark; a clickable bar takes the mark from a tap.
 */
public class StarBar extends View {

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;
    private boolean integerMark;
    private boolean clickable = true;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        float m = Math.max(0, Math.min(COUNT, mark));
        // With integerMark, 2.1 becomes 3. Without it, 2.1 stays, but onDraw still fills three
        // stars, since i < 2.1 holds for i = 0, 1 and 2.
        starMark = integerMark ? (float) Math.ceil(m) : m;
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    /** Whole stars only. */
    public void setIntegerMark(boolean integerMark) {
        // Takes effect at the next setStarMark; the current mark is not rounded again.
        this.integerMark = integerMark;
    }

    public void setIsClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || getWidth() == 0) {
            return false;
        }
        // x is scaled over the width: a tap at 130 px on a 500 px bar gives 1.3, which setStarMark
        // then clamps and redraws.
        setStarMark(event.getX() * COUNT / getWidth());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell a fifth of the view's width wide, but no taller than the
        // view; the stars are laid out from the left edge.
        float size = Math.min(getHeight(), getWidth() / (float) COUNT);
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(getResources().getColor(i < starMark ? R.color.colorAccent : R.color.gray));
            drawStar(canvas, i * size + size / 2, getHeight() / 2f, size * 0.45f);
        }
    }

    private void drawStar(Canvas canvas, float cx, float cy, float r) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting straight up at -90°, alternate between the outer
            // radius r and the inner radius 0.45 r to form a five-pointed star.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
        canvas.drawPath(star, paint);
    }
}
