/*
 * Shows HTML content in a TextView, with remote images and tappable images. setRichText uses Jsoup
 * to rename underline-styled spans to u tags. It then waits for the first global layout, so the
 * view's width is known, and stores that width less compound padding in maxWidth. It parses the
 * HTML with an image getter that returns an empty URLDrawable at once and fills it when Glide
 * delivers the bitmap. Each image span gets a ClickableSpan that passes the full list of image
 * sources and its own index to the OnImageClickListener, and LocalLinkMovementMethod sets the
 * clicked flag that onTouchEvent returns while interceptClicks is true.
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
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.App;
import com.drarovik.main.chaosw.util.TextViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressLint("AppCompatCustomView")
public class RichText extends TextView{

    /**
     * 原始文本内容
     */
    private String mContent;
    /**
     * 未获取图片时的占位图
     */
    private Drawable placeHolder;

    /**
     * 异常时的占位图
     */
    private Drawable errorImage;

    /**
     * TextViewのwidth－paddingLeft-PaddingRight
     */
    private int maxWidth;

    /**
     * Keeps a reference to each Glide target created by the image getters; setRichText clears it
     * before new content is rendered.
     */
    private HashSet<Target> targets;

    /**
     * Receives the image sources and the tapped index; while it is null, image taps do nothing.
     */
    private OnImageClickListener onImageClickListener;


    /**
     * 异步加载并显示图片
     */
    private Html.ImageGetter asyncImageGetter = new Html.ImageGetter() {

        // Html.fromHtml calls this once per img tag. It returns an empty URLDrawable at once so
        // parsing can finish, and the target below fills that same object later.
        @Override
        public Drawable getDrawable(String source) {
            final URLDrawable urlDrawable = new URLDrawable();

            SimpleTarget target = new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    showBitmap((Bitmap) resource, transition);
                }

                // With a known width, an image whose doubled width still fits is drawn at double
                // size; otherwise it is scaled to maxWidth keeping its aspect ratio. For example,
                // with maxWidth 1000 a 300x200 bitmap becomes 600x400, while a 600x300 bitmap
                // becomes 1000x500.
                private void showBitmap(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    if (maxWidth > 0) {
                        //防止将小图片拉伸变模糊
                        if (bitmap.getWidth() * 2 < maxWidth) {
                            Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                            drawable.setBounds(0, 0, bitmap.getWidth() * 2, bitmap.getHeight() * 2);
                            urlDrawable.setBounds(drawable.getBounds());
                            urlDrawable.setDrawable(drawable);
                        } else {
                            // A zero-width bitmap takes ratio 1, so there is no division by zero.
                            float ratio = bitmap.getWidth() == 0 ? 1 : bitmap.getHeight() / (float) bitmap.getWidth();
                            Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                            drawable.setBounds(0, 0, maxWidth, (int) (maxWidth * ratio));
                            urlDrawable.setBounds(drawable.getBounds());
                            urlDrawable.setDrawable(drawable);
                        }
                    } else {
                        // Before layout has measured the view (maxWidth 0 or less), the bitmap is
                        // drawn at double size with no width cap.
                        Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        drawable.setBounds(0, 0, bitmap.getWidth() * 2, bitmap.getHeight() * 2);
                        urlDrawable.setBounds(drawable.getBounds());
                        urlDrawable.setDrawable(drawable);
                    }
                    // Setting the current text again makes the TextView measure its spans anew, so
                    // the URLDrawable's new bounds take effect.
                    setText(getText());
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The error drawable is shown with whatever bounds it already has.
                    urlDrawable.setBounds(errorImage.getBounds());
                    urlDrawable.setDrawable(errorImage);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                    // The placeholder fills the span until onResourceReady swaps in the bitmap.
                    urlDrawable.setBounds(placeHolder.getBounds());
                    urlDrawable.setDrawable(placeHolder);
                }
            };

            // The target is stored before the load starts, so it stays referenced while the
            // request runs.
            targets.add(target);
            // The load is requested as a Bitmap because showBitmap casts the resource to Bitmap.
            Glide.with(getContext()).asBitmap().load(source).into(target);
            return urlDrawable;
        }
    };


    /**
     * 异步加载并显示图片
     */
    private Html.ImageGetter fullWidthImageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            // The src value is passed through TextViewUtil.isHttpStart, and its return value is
            // what gets loaded.
            source = TextViewUtil.isHttpStart(source);
            final URLDrawable urlDrawable = new URLDrawable();
            SimpleTarget target = new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    showBitmap((Bitmap) resource, transition);
                }

                // This getter always stretches images to the full maxWidth, with the height taken
                // from calculatePicHeight; with no width yet, the bitmap keeps its pixel size.
                private void showBitmap(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    if (maxWidth > 0) {
                        Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        drawable.setBounds(0, 0, maxWidth, calculatePicHeight(drawable));
                        urlDrawable.setBounds(drawable.getBounds());
                        urlDrawable.setDrawable(drawable);
                    } else {
                        Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        urlDrawable.setBounds(drawable.getBounds());
                        urlDrawable.setDrawable(drawable);
                    }
                    setText(getText());
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The error image gets a 2:1 box across the full width, so maxWidth 720 gives
                    // 720x360. errorImage is a shared field, so these bounds persist for later
                    // images too.
                    if (maxWidth > 0) {
                        errorImage.setBounds(0, 0, maxWidth, maxWidth / 2);
                    }
                    urlDrawable.setBounds(errorImage.getBounds());
                    urlDrawable.setDrawable(errorImage);

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                    // The placeholder gets the same 2:1 full-width box, again on the shared field.
                    if (maxWidth > 0) {
                        placeHolder.setBounds(0, 0, maxWidth, maxWidth / 2);
                    }
                    urlDrawable.setBounds(placeHolder.getBounds());
                    urlDrawable.setDrawable(placeHolder);

                }
            };

            targets.add(target);

            Glide.with(getContext())
                    .asBitmap()
                    .load(source)
                    .into(target);
            return urlDrawable;
        }
    };

    /**
     * Builds a white block maxWidth wide and half that tall. maxWidth is read at call time, so
     * before layout the bounds are zero.
     */
    private Drawable createPicPlaceholder() {
        ColorDrawable colorDrawable = new ColorDrawable(App.context.getResources().getColor(R.color.white));
        colorDrawable.setBounds(0, 0, maxWidth, maxWidth / 2);
        return colorDrawable;
    }

    /**
     * Gives the height of a drawable scaled to maxWidth while keeping its intrinsic aspect ratio,
     * e.g. 400x300 at maxWidth 800 gives 600. A zero intrinsic width takes ratio 1, and with no
     * width the intrinsic height is returned.
     */
    private int calculatePicHeight(Drawable drawable) {
        float ratio = drawable.getIntrinsicWidth() == 0 ? 1 : (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        if (maxWidth > 0) {
            return (int) (maxWidth * ratio);
        }
        return drawable.getIntrinsicHeight();
    }

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so init runs once per instance.
     */
    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the error drawable at styleable index 0 and the placeholder at index 1, falling back
     * to app drawables when either is absent. recycle comes last because the TypedArray must not
     * be used after it.
     */
    private void init(Context context, AttributeSet attributeSet) {
        // targets must exist before setRichText or any image getter runs.
        targets = new HashSet<>();
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RichText);
        placeHolder = ta.getDrawable(1);
        errorImage = ta.getDrawable(0);
        if (placeHolder == null) {
            placeHolder = getContext().getResources().getDrawable(R.drawable.ic_image_loading);
        }
        if (errorImage == null) {
            errorImage = getContext().getResources().getDrawable(R.drawable.ic_empty_picture);
        }
        ta.recycle();
    }

    /**
     * Stores the content and defers rendering to the next global layout, because image sizing
     * needs the view's width; null content becomes an empty string.
     */
    public void setRichText(String content) {
        if (content == null) {
            this.mContent = "";
        } else {
            try {
                // Spans whose style contains text-decoration:underline become u tags, which
                // Html.fromHtml renders as underline. The match is literal, so a style written
                // with a space after the colon is left unchanged.
                Document doc = Jsoup.parseBodyFragment(content);
                Elements span = doc.select("span[style]");
                for (int i = 0; i < span.size(); i++) {
                    if (span.get(i).attributes().get("style").contains("text-decoration:underline")) {
                        span.get(i).tagName("u");
                    }
                }
                // doc.html() returns the whole document, so mContent carries html, head and body
                // wrappers around the fragment.
                this.mContent = doc.html();
            } catch (Exception e) {
                // If Jsoup throws, the raw content is used unchanged.
                this.mContent = content;
            }
        }
        // Drops the targets of earlier content before new images are requested.
        targets.clear();


        // Each call adds its own one-shot listener. The listeners read the mContent field at
        // layout time, so several calls made before one layout all render the latest content.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int viewWidth = getWidth();
                // maxWidth is the width left for text; for example, a 1080px view with 32px
                // compound padding on each side gives 1016.
                maxWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
                // Below API 16, removeOnGlobalLayoutListener does not exist, so the older method
                // name is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Parsing calls asyncImageGetter for each img tag, which starts the Glide loads.
                Spanned span = Html.fromHtml(mContent, asyncImageGetter, null);
                SpannableStringBuilder spannableStringBuilder;
                if (span instanceof SpannableStringBuilder) {
                    spannableStringBuilder = (SpannableStringBuilder) span;
                } else {
                    spannableStringBuilder = new SpannableStringBuilder(span);
                }

                final ImageSpan[] imgSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);

                final List<String> imgSources = new ArrayList<>();
                int i = 0;
                for (final ImageSpan span1 : imgSpans) {

                    String source = span1.getSource();
                    int start = spannableStringBuilder.getSpanStart(span1);
                    int end = spannableStringBuilder.getSpanEnd(span1);

                    imgSources.add(source);

                    // position is captured per span, so each handler reports its own index into
                    // imgSources. That list holds every source by the time any tap can happen.
                    final int position = i;

                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onImageClickListener != null) {
                                onImageClickListener.imageClicked(imgSources, position);
                            }
                        }
                    };
                    // Any ClickableSpan overlapping the image, such as a link wrapping it, is
                    // removed entirely, even where it covers more text than the image, so a tap
                    // runs only the image handler.
                    ClickableSpan[] clickableSpans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
                    if (clickableSpans != null && clickableSpans.length != 0) {
                        for (ClickableSpan cs : clickableSpans) {
                            spannableStringBuilder.removeSpan(cs);
                        }
                    }
                    spannableStringBuilder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }

                setText(span);
                // Installs the shared LocalLinkMovementMethod, which sends taps to the spans.
                setMovementMethod(LocalLinkMovementMethod.getInstance());
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    /**
     * When true, onTouchEvent reports only whether a ClickableSpan was hit, so touches elsewhere
     * go to parent views such as a list item.
     */
    boolean interceptClicks = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // clicked is reset before the super call. During that call, LocalLinkMovementMethod sets
        // it when the touch lands on a ClickableSpan.
        clicked = false;
        boolean handled = super.onTouchEvent(event);
        if (interceptClicks) {
            return clicked;
        }
        return handled;
    }

    /**
     * Written by LocalLinkMovementMethod during each touch event; its value means something only
     * within one onTouchEvent call.
     */
    boolean clicked;

    public interface OnImageClickListener {
        /**
         * @param position index
         */
        void imageClicked(List<String> imageUrls, int position);
    }

    /**
     * A single lazily created instance is shared by every caller of getInstance.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only UP and DOWN are hit-tested; other actions go straight to Touch for scrolling.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are turned into layout coordinates by removing padding and
                // adding scroll. For example, a tap at x=50 with 16px left padding and no scroll
                // is tested at x=34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Returns the spans touching that character offset; only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    // Marks the RichText so its onTouchEvent returns true and keeps receiving this
                    // gesture.
                    if (widget instanceof RichText) {
                        ((RichText) widget).clicked = true;
                    }
                    // DOWN highlights the span by selecting its range, and UP fires onClick.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    // A miss clears the selection and lets Touch scroll, but returns false, so a
                    // RichText with interceptClicks set reports the event as unhandled.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * 重写hasFocusable方法，使其返回false。使得listview中的textview无法获取焦点
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }
}
