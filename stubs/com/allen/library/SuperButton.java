/**
 * Stand-in for the SuperTextView library's SuperButton (com.github.lygttpod:SuperTextView, not
 * served here), written for this build from how the app calls it: a Button whose background is a
 * GradientDrawable drawn with the solid and stroke colours set on it.
 */
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class SuperButton extends Button {
    private int mSolidColor = Color.TRANSPARENT;
    private int mStrokeColor = Color.TRANSPARENT;
    /** Border width used for the stroke colour: 1dp. */
    private final int mStrokeWidth;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
    }

    /** Fill colour of the shape; drawn at the next {@link #setUseShape()}. */
    public SuperButton setShapeSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    /** Border colour of the shape; drawn at the next {@link #setUseShape()}. */
    public SuperButton setShapeStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    /** Makes the background a shape with the current solid and stroke colours. */
    public void setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(mSolidColor);
        shape.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(shape);
    }
}
