package com.drarovik.main.chaosw.topic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 富文本图片: stands in the text for a picture that loads later; draws the drawable it is given
 * (placeholder, picture or error image) inside its own bounds.
 */
public class URLDrawable extends Drawable {

    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are set only when the drawable has none, so a picture the loader already sized
        // keeps its size.
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(getBounds());
        }
        // Redraws the host with the new drawable.
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Transparent while nothing is set, so the space draws nothing.
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }
}
