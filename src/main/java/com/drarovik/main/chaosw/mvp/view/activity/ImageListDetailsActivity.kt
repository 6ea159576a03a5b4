/*
 * Shows a swipeable full-screen preview of a list of image strings, starting at a chosen index.
 * startAction packs the list and index into the Intent, and initView reads them back and gives the
 * list to ImageListPageAdapter on the pager. The top bar title shows the current page number out
 * of the total. mCurrentPosition starts from the intent value, and the page-change listener
 * updates it on every swipe. A single tap on a photo, passed on by the adapter's listener, fades
 * the top bar and toggles whether it is shown.
 */
package com.drarovik.main.chaosw.mvp.view.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.base.MvpActivity
import com.drarovik.main.chaosw.util.imagepicker.ImageListPageAdapter
import com.drarovik.main.chaosw.widget.MyActionBar
import com.drarovik.main.chaosw.widget.ViewPagerFixed

class ImageListDetailsActivity : MvpActivity<BasePresenter<*>>() {
    private var mAdapter: ImageListPageAdapter? = null
    private var mCurrentPosition: Int = 0
    private lateinit var mImageItems: ArrayList<String>

    override fun createPresenter(): BasePresenter<*> = BasePresenter(this)
    override fun setLayout(): Int = R.layout.activity_image_preview
    override fun isCheckLogin(): Boolean = false

    override fun initView(bundle: Bundle?) {
        mCurrentPosition = intent.getIntExtra("pos", 0)
        // Reads the list stored under the "data" key by startAction, so the activity must be
        // started that way for initView to work.
        mImageItems = intent.getSerializableExtra("data") as ArrayList<String>
        findViewById<MyActionBar>(R.id.top_bar).setTvRight("")
        // The title is 1-based: opening at pos 2 of a 5-item list shows 3 and 5 in the count
        // string.
        findViewById<MyActionBar>(R.id.top_bar).setTitle(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size))
        findViewById<ImageButton>(R.id.iv_back_left).setOnClickListener { onBackPressed() }

        mAdapter = ImageListPageAdapter(this, mImageItems)
        mAdapter!!.setPhotoViewClickListener(object : ImageListPageAdapter.PhotoViewClickListener {
            override fun OnPhotoTapListener(view: View?, v: Float, v1: Float) {
                onImageSingleTap()
            }
        })
        findViewById<ViewPagerFixed>(R.id.viewpager).setAdapter(mAdapter)
        // Passing false jumps straight to the start page without scrolling through the earlier
        // pages.
        findViewById<ViewPagerFixed>(R.id.viewpager).setCurrentItem(mCurrentPosition, false)
        findViewById<ViewPagerFixed>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position // 更新当前的position
                findViewById<MyActionBar>(R.id.top_bar).setTitle(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /** 顶部导航栏的显示和隐藏  */
    private fun startAnimation(visibility: Int, from: Float, to: Float) {
        // Animates the bar's alpha over 200 ms. The new visibility is set only when the animation
        // ends, so a hidden bar stays gone while it fades back in.
        ObjectAnimator.ofFloat(findViewById<MyActionBar>(R.id.top_bar), "alpha", from, to).setDuration(200).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<MyActionBar>(R.id.top_bar).setVisibility(visibility)
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            start()
        }
    }

    /**
     * If the bar is visible, alpha goes from 1 to 0.5 and the bar then becomes GONE. Otherwise
     * alpha goes from 0.5 to 1 and the bar then becomes VISIBLE, so each show starts from the
     * alpha the last hide left.
     */
    private fun onImageSingleTap() = if (findViewById<MyActionBar>(R.id.top_bar).getVisibility() == View.VISIBLE) startAnimation(View.GONE, 1f, 0.5f)
    else startAnimation(View.VISIBLE, 0.5f, 1f)

    companion object {
        // The "data" and "pos" keys here must match the keys read in initView.
        fun startAction(context: Context, list: ArrayList<String>, pos: Int) {
            val intent = Intent(context, ImageListDetailsActivity::class.java)
            intent.putExtra("data",list)
            intent.putExtra("pos",pos)
            context.startActivity(intent)
        }
    }
}
