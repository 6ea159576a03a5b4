/*
 * TextView that centres its text on a circle background. setFillColorResource builds the oval
 * drawable and picks the text colour from how bright the fill is.
 */
package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 答题卡序号: the text (question number) on a filled circle; the text turns white on a dark fill.
 */
public class CircleTextImageView extends AppCompatTextView {

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** 填充颜色 from a colour resource. */
    public void setFillColorResource(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        // Each call creates a new drawable, replacing any background set before.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
        // Weighted luminance from 0 to 1 from the red, green and blue values: pure blue (0,0,255)
        // gives about 0.11, so the text is white, while white gives 1, so the text is dark grey.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        setTextColor(luminance < 0.6 ? Color.WHITE : Color.parseColor("#212121"));
    }
}
