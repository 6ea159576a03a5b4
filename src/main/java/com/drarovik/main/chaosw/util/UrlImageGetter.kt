/*
 * Supplies Html.ImageGetter drawables for rich text whose images load from the network through
 * Glide. getDrawable returns a URLDrawable right away and fills it in later. A target for each
 * image first sets a placeholder. On success it swaps in the bitmap scaled to the text view's
 * content width, and on failure it swaps in the error drawable or a placeholder. After a bitmap
 * arrives, the text is reassigned so the view lays out the new size.
 */
package com.drarovik.main.chaosw.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.App
import com.drarovik.main.chaosw.topic.URLDrawable

/**富文本中网络图片的显示*/
class UrlImageGetter(private val mTextView: TextView) : Html.ImageGetter {

    /**
     * Captured once, at construction. If the view has not been laid out yet, its width is 0 and
     * this is not positive, so loaded bitmaps are shown at twice their pixel size instead.
     */
    private val maxWidth: Int = mTextView.width - mTextView.compoundPaddingLeft - mTextView.compoundPaddingRight
    /**
     * Holds every target created by getDrawable; nothing here removes them.
     */
    private var targets: HashSet<Target<*>> = HashSet()
    override fun getDrawable(source: String): Drawable {

        val url = TextViewUtil.isHttpStart(source)

        val urlDrawable = URLDrawable()
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                if (maxWidth > 0) {
                    val drawable = BitmapDrawable(mTextView.context.resources, resource)
                    val picDrawable = drawable
                    // Fills the content width and keeps the aspect ratio. For example, maxWidth
                    // 600 with a 300 by 200 image gives bounds of 600 by 400.
                    picDrawable.setBounds(0,0,maxWidth, calculatePicHeight(picDrawable))
                    urlDrawable.bounds = drawable.bounds
                    urlDrawable.setDrawable(picDrawable)
                } else {
                    val drawable = BitmapDrawable(mTextView.context.resources, resource)
                    drawable.setBounds(0, 0, resource.width * 2, resource.height * 2)
                    urlDrawable.bounds = drawable.bounds
                    urlDrawable.setDrawable(drawable)
                }
                // Setting the same text again makes the TextView measure its spans again, so the
                // drawable's new bounds take effect. The failure and start callbacks do not do
                // this.
                mTextView.text = mTextView.text
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (errorDrawable == null) {
                    val placeholder = createPicPlaceholder()
                    urlDrawable.bounds = placeholder.bounds
                    urlDrawable.setDrawable(placeholder)
                } else {
                    // Error and placeholder drawables get a box of the full width and half that
                    // height, for example 600 by 300.
                    errorDrawable.setBounds(0, 0, maxWidth, maxWidth / 2)
                    urlDrawable.bounds = errorDrawable.bounds
                    urlDrawable.setDrawable(errorDrawable)
                }
            }

            override fun onLoadStarted(placeholderDrawable: Drawable?) {
                if (placeholderDrawable == null) {
                    val placeholder = createPicPlaceholder()
                    urlDrawable.bounds = placeholder.bounds
                    urlDrawable.setDrawable(placeholder)
                } else {
                    placeholderDrawable.setBounds(0, 0, maxWidth, maxWidth / 2)
                    urlDrawable.bounds = placeholderDrawable.bounds
                    urlDrawable.setDrawable(placeholderDrawable)
                }
            }

        }
        targets.add(target)

        Glide.with(mTextView.context).asBitmap().load(url).into(target)

        return urlDrawable
    }

    private fun createPicPlaceholder(): Drawable {
        val drawable = ColorDrawable(ContextCompat.getColor(App.context, R.color.white))
        drawable.setBounds(0, 0, maxWidth, maxWidth / 2)
        return drawable
    }

    /**
     * Only the ratio of the intrinsic sizes matters when maxWidth is positive; otherwise the
     * intrinsic height is returned unchanged.
     */
    private fun calculatePicHeight(drawable: Drawable): Int {
        val iw = drawable.intrinsicWidth.toFloat()
        val ih = drawable.intrinsicHeight.toFloat()
        return if (maxWidth > 0) {
            (maxWidth * (ih / iw)).toInt()
        } else {
            ih.toInt()
        }
    }
}
