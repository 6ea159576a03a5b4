package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 圆环进度: a ring filled by value / max, with the value in the middle: the share right (count) or
 * the score against the full score. What the middle says is also the view's content description.
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Value and max are kept for the ring; the texts are built once in setData, not on each draw.
     */
    private double mValue;
    private double mMax;
    private String mText = "";
    private String mHint = "";
    private int mRingColor;
    private int mTextColor;
    private int mHintColor;
    private int mBackColor;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param value     做对题数 or 得分
     * @param max       题数 or 总分
     * @param isCount   true: value and max are counts (the middle shows the share right);
     *                  false: a score (the middle shows the score, the full score below)
     * @param ringColor the filled part of the ring
     * @param textColor the value in the middle
     * @param hintColor the line below the value
     * @param backColor the empty part of the ring
     */
    public void setData(double value, double max, boolean isCount, int ringColor, int textColor, int hintColor, int backColor) {
        mValue = value;
        mMax = max;
        mRingColor = ringColor;
        mTextColor = textColor;
        mHintColor = hintColor;
        mBackColor = backColor;
        // "0.#" keeps at most one decimal and drops a zero one: 85.5 gives "85.5", 90.0 gives
        // "90".
        DecimalFormat format = new DecimalFormat("0.#");
        if (isCount) {
            // Share rounded to a whole percent: 7 right of 9 is 700 / 9 = 77.8, shown as "78%". A
            // max of 0 or less shows "0%" rather than dividing by zero.
            mText = (max <= 0 ? 0 : Math.round(value * 100 / max)) + "%";
            mHint = "正确率";
        } else {
            mText = format.format(value) + "分";
            mHint = "总分" + format.format(max) + "分";
        }
        // Read aloud by screen readers as the same text the middle shows.
        setContentDescription(mText + " " + mHint);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side, and the oval is inset by half a stroke so
        // the ring stays inside the view: size 120 gives a 10 px stroke on an oval 110 across.
        float stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mBackColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mRingColor);
        // Starts at 12 o'clock (-90) going clockwise; a value above max fills the ring once, and
        // max 0 or less draws no arc.
        float sweep = mMax <= 0 ? 0 : (float) (360 * Math.min(mValue, mMax) / mMax);
        canvas.drawArc(mOval, -90, sweep, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 5);
        mPaint.setColor(mTextColor);
        // The text baseline is the centre, so the value sits just above the middle and the hint
        // size / 6 below it.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f, mPaint);
        mPaint.setTextSize(size / 10);
        mPaint.setColor(mHintColor);
        canvas.drawText(mHint, getWidth() / 2f, getHeight() / 2f + size / 6, mPaint);
    }
}
