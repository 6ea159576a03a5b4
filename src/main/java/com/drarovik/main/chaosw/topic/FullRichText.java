/*
 * A TextView that renders an HTML string with images scaled to the view's content width, each
 * image being tappable. setRichText stores the content and waits for the next global layout to
 * learn the width. It then parses the HTML with an image getter that returns a URLDrawable at once
 * and loads the bitmap through Glide, swapping it in and re-setting the text when it is ready.
 * Every image span gets a ClickableSpan that passes the list of image sources and the tapped index
 * to OnImageClickListener. CustomLinkMovementMethod sends taps to those spans and sets linkHit, so
 * performClick then skips the view's own click handling.
 */
package com.drarovik.main.chaosw.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.App;
import com.drarovik.main.chaosw.util.TextViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class FullRichText extends TextView {

    /**
     * Cleared at the start of each touch event; set by CustomLinkMovementMethod when the touch
     * lands on a clickable span.
     */
    public boolean linkHit;
    private String mContent;
    /**
     * Stays 0 until the first layout callback, and while it is 0 images keep their intrinsic size.
     */
    private int maxWidth;
    /**
     * Holds the Glide target made for each image; cleared on each setRichText call.
     */
    private HashSet<Target> targets;

    private Drawable placeHolder;
    private Drawable errorImage;

    public FullRichText(Context context) {
        this(context, null);
    }

    public FullRichText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullRichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        targets = new HashSet<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RichText);
        placeHolder = typedArray.getDrawable(1);
        errorImage = typedArray.getDrawable(0);
        //未设置时使用默认的加载中图片和加载失败图片
        if (placeHolder == null) {
            placeHolder = getContext().getResources().getDrawable(R.drawable.ic_image_loading);
        }
        if (errorImage == null) {
            errorImage = getContext().getResources().getDrawable(R.drawable.ic_empty_picture);
        }
        typedArray.recycle();
    }

    /**
     * 开放接口
     */
    public void setRichText(String content) {
        // A null content is stored as empty text.
        if (content == null) {
            mContent = "";
        } else {
            mContent = content;
        }

        //特殊点：由于这个框架会给每张图片赋予一个target，这里不需要则删除
        targets.clear();

        // The listener removes itself on its first call, so each setRichText call parses and sets
        // the text once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width of the text area. For example, a width of 1080 with compound padding of 24
                // on each side gives 1032.
                maxWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
                // Devices below API 16 only offer the older name of the removal method.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Parsing happens only after the width is known, so the image getter can size
                // placeholders and bitmaps to maxWidth.
                Spanned spanned = Html.fromHtml(mContent, fullWidthImageGetter, null);
                SpannableStringBuilder spannableStringBuilder;
                if (spanned instanceof SpannableStringBuilder) {
                    spannableStringBuilder = (SpannableStringBuilder) spanned;
                } else {
                    spannableStringBuilder = new SpannableStringBuilder(spanned);
                }
                ImageSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);
                final List<String> sources = new ArrayList<>();
                // The index counts image spans in order, so it matches each image's position in
                // sources. All click spans share that list, and it is filled before any tap can
                // happen.
                int i = 0;
                for (final ImageSpan span : spans) {
                    String imgUrl = span.getSource();
                    int start = spannableStringBuilder.getSpanStart(span);
                    int end = spannableStringBuilder.getSpanEnd(span);
                    sources.add(imgUrl);
                    final int index = i;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onImageClickListener != null) {
                                onImageClickListener.imageClicked(sources, index);
                            }
                        }
                    };

                    // Clickable spans already covering the image, such as a link around it, are
                    // removed, so the tap reaches this image span as link[0].
                    ClickableSpan[] clickableSpans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
                    if (clickableSpans != null && clickableSpans.length != 0) {
                        for (ClickableSpan cs : clickableSpans) {
                            spannableStringBuilder.removeSpan(cs);
                        }
                    }
                    spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
                setText(spanned);
                // One shared instance serves every view.
                setMovementMethod(CustomLinkMovementMethod.getInstance());
            }
        });
    }

    public static class CustomLinkMovementMethod extends LinkMovementMethod {

        static CustomLinkMovementMethod instance;

        public CustomLinkMovementMethod() {
            super();
        }

        @Override
        public boolean onTouchEvent(@NonNull TextView widget, Spannable buffer, MotionEvent event) {
            // Only DOWN and UP are checked for links. Other actions, such as moves, go to Touch
            // for scrolling.
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event);
            }

            // Screen coordinates become text coordinates. For example, x 100 with left padding 16
            // and scrollX 0 gives 84.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Spans at the touched character offset; only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // DOWN highlights the span's range, and UP fires its onClick.
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                if (widget instanceof RichText) {
                    RichText myWidget = (RichText) widget;
                    myWidget.clicked = true;
                }
                if (widget instanceof FullRichText) {
                    ((FullRichText) widget).linkHit = true;
                }
                return true;
            } else {
                // With no span under the touch, the highlight is cleared and false is returned
                // after the base handling.
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);
                return false;
            }
        }

        /**
         * Created on first use and then returned on every call.
         */
        public static CustomLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new CustomLinkMovementMethod();
            }
            return instance;
        }
    }

    //Html.ImageGetter实现类
    private Html.ImageGetter fullWidthImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            source = TextViewUtil.isHttpStart(source);

            // Returned to Html at once as a holder. Its inner drawable and bounds are replaced
            // when Glide reports the start, the failure or the result.
            final URLDrawable urlDrawable = new URLDrawable();

            SimpleTarget imageTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    applyBitmap(resource, transition);
                }

                public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The bitmap is scaled to full width and proportional height. For example, an
                    // 800x400 bitmap with maxWidth 1000 gets bounds 1000x500.
                    if (maxWidth > 0) {
                        Drawable drawable = new BitmapDrawable(getContext().getResources(), resource);
                        drawable.setBounds(0, 0, maxWidth, calculatePicHeight(drawable));
                        urlDrawable.setBounds(drawable.getBounds());
                        urlDrawable.setDrawable(drawable);
                    } else {
                        Drawable drawable = new BitmapDrawable(getContext().getResources(), resource);
                        urlDrawable.setBounds(drawable.getBounds());
                        urlDrawable.setDrawable(drawable);
                    }
                    // Setting the same text again makes the view lay out with the new bounds.
                    setText(getText());
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (maxWidth > 0) {
                        // One shared errorImage drawable is used for every failed image, sized
                        // maxWidth by maxWidth/2.
                        errorImage.setBounds(0, 0, maxWidth, (maxWidth / 2));
                    }
                    urlDrawable.setBounds(errorImage.getBounds());
                    urlDrawable.setDrawable(errorImage);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                    if (maxWidth > 0) {
                        // The shared placeholder gets the same maxWidth by half-height box as the
                        // error image.
                        placeHolder.setBounds(0, 0, maxWidth, (maxWidth / 2));
                    }
                    urlDrawable.setBounds(placeHolder.getBounds());
                    urlDrawable.setDrawable(placeHolder);
                }
            };
            // Glide's target is kept in this set until the next setRichText call.
            targets.add(imageTarget);
            Glide.with(getContext()).asBitmap().load(source).into(imageTarget);
            return urlDrawable;
        }
    };

    private Drawable createPicPlaceholder() {
        // A white box, maxWidth wide and half as tall.
        Drawable drawable = new ColorDrawable(App.context.getResources().getColor(R.color.white));
        drawable.setBounds(0, 0, maxWidth, (maxWidth / 2));
        return drawable;
    }

    /**
     * Height follows width/height of the source image. When the intrinsic width is 0, the ratio
     * stays 1 and the height equals maxWidth.
     */
    private int calculatePicHeight(Drawable drawable) {
        float ratio = 1;
        if (0 != drawable.getIntrinsicWidth()) {
            ratio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        }
        if (maxWidth > 0) {
            return (int) (maxWidth / ratio);
        } else {
            return drawable.getIntrinsicHeight();
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    private OnImageClickListener onImageClickListener;

    public interface OnImageClickListener {
        void imageClicked(List<String> imageUrls, int position);
    }

    /**
     * After a touch that hit a span, the view's own click listener is skipped so that only the
     * span reacts.
     */
    @Override
    public boolean performClick() {
        if (linkHit) {
            return true;
        } else {
            return super.performClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before super, because TextView.onTouchEvent calls the movement method, which may
        // set it again for this same event.
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        return res;
    }

}
