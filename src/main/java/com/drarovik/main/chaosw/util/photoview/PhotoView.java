/*
 * ImageView that reports taps as positions relative to the drawn picture. onTouchEvent records the
 * last down or up point. The click listener set in setOnPhotoTapListener reads and clears that
 * point, maps it through getDisplayRect, and calls the listener with fractions of the picture's
 * width and height.
 */
package com.drarovik.main.chaosw.util.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 显示图片的 ImageView，点击时把点击位置告诉 OnPhotoTapListener：x、y 是点在图片上的相对位置
 * (0..1，图片左上角为 0,0)；没有图片时按整个控件算。
 */
public class PhotoView extends ImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private OnPhotoTapListener mPhotoTapListener;
    private float mLastX = -1;
    private float mLastY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FIT_CENTER is only the default; getDisplayRect follows whatever scale type is set later.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
        // Removing the listener also removes the click handling, so the view stops taking clicks.
        if (listener == null) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(v -> {
            // A click with no touch before it (performClick) counts as a tap in the middle.
            float x = mLastX < 0 ? getWidth() / 2f : mLastX;
            float y = mLastY < 0 ? getHeight() / 2f : mLastY;
            // Resetting the point makes a later click with no touch fall back to the centre
            // instead of reusing an old point.
            mLastX = mLastY = -1;
            RectF rect = getDisplayRect();
            if (mPhotoTapListener != null && rect != null && rect.width() > 0 && rect.height() > 0) {
                // Example: with the picture drawn from 0,100 to 400,400, a tap at 100,250 gives
                // 0.25, 0.5. Taps outside the picture give values below 0 or above 1.
                mPhotoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The up point overwrites the down point, so the click uses the place where the finger
        // lifted.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        // super still handles the event, and that is what fires the click listener.
        return super.onTouchEvent(event);
    }

    /** Where the picture is drawn inside the view, or the whole view when there is no picture. */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        if (getScaleType() == ScaleType.FIT_XY) {
            return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix maps the picture's own size to where it sits inside the padding box;
        // padding is added next because the matrix does not include it.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
