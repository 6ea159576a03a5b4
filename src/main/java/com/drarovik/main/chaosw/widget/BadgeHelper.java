package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 角标: a red mark on the top-right corner of another view, a dot (TYPE_POINT) or a number
 * (TYPE_TEXT, "99+" above 99). A number of 0 or less hides it.
 */
public class BadgeHelper extends View {

    public static final int TYPE_POINT = 0;
    public static final int TYPE_TEXT = 1;

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int type = TYPE_POINT;
    /** over the target's corner; else just outside it */
    private boolean overlap;
    /** at the corner of the target's bounds; else of its content (inside its padding) */
    private boolean ignoreTargetPadding;
    private int badgeWidth;
    private int badgeHeight;
    private String label = "";

    public BadgeHelper(Context context) {
        super(context);
        background.setColor(Color.parseColor("#E53935"));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        // The default is an 8 dp square, which draws as a dot. A number needs a larger size.
        badgeWidth = badgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        setBadgeTextSize(10);
        // Hidden until setBadgeNumber gets a number above 0.
        setVisibility(GONE);
    }

    /** TYPE_POINT or TYPE_TEXT */
    public BadgeHelper setBadgeType(int type) {
        this.type = type;
        return this;
    }

    public BadgeHelper setBadgeOverlap(boolean overlap, boolean ignoreTargetPadding) {
        this.overlap = overlap;
        this.ignoreTargetPadding = ignoreTargetPadding;
        return this;
    }

    /** Width and height in pixels. */
    public BadgeHelper setBadgeSize(int width, int height) {
        // Size, type and overlap are read by bindToTargetView, so set them before binding.
        badgeWidth = width;
        badgeHeight = height;
        return this;
    }

    /** Text size in sp. */
    public BadgeHelper setBadgeTextSize(int sp) {
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        return this;
    }

    /**
     * Puts the target and this mark together in a frame, in the target's place in its parent (the
     * target must already be in one).
     */
    public void bindToTargetView(View target) {
        // The target is replaced by a frame at the same index with the target's own layout params,
        // so the parent lays it out as before.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // Lets the mark draw past the frame's edge when it is shifted outward.
        frame.setClipChildren(false);
        // The target keeps only its width and height inside the frame. Margins and weights stay
        // with the frame.
        frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(badgeWidth, badgeHeight, Gravity.TOP | Gravity.END);
        if (!ignoreTargetPadding) {
            badge.topMargin = target.getPaddingTop();
            // With padding respected, the mark sits at the content's corner. For example, a top
            // padding of 6 px puts it 6 px down.
            badge.setMarginEnd(target.getPaddingEnd());
        }
        frame.addView(this, badge);
        if (!overlap) {
            // Shifting by half its size puts the mark's centre on the corner. An 8 px mark moves 4
            // px right and 4 px up.
            setTranslationX(badgeWidth / 2f);
            setTranslationY(-badgeHeight / 2f);
        }
        // The target is already removed at this point, so index is its old slot.
        parent.addView(frame, index, params);
    }

    /** Shows the number (or the dot), hides the mark for 0 or less. */
    public void setBadgeNumber(int number) {
        // The label is built even for 0 or less but only shown above 0. For example, 150 gives
        // "99+".
        label = number > 99 ? "99+" : String.valueOf(number);
        setContentDescription(number > 0 ? label : null);
        setVisibility(number > 0 ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // The corner radius is half the short side, so a square draws as a circle and a wider mark
        // as a pill.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(bounds, radius, radius, background);
        if (type == TYPE_TEXT) {
            Paint.FontMetrics fm = text.getFontMetrics();
            // The baseline is shifted so the glyphs' middle sits on the view's centre. Ascent is
            // negative and descent positive.
            canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, text);
        }
    }
}
