/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout fragment_discover that the Kotlin files use, each a findViewById on
 * the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_discover

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.drarovik.main.chaosw.R
import com.flyco.tablayout.SlidingTabLayout

/**
 * Throws while the fragment has no view; the plugin gives null.
 */
val Fragment.pager: ViewPager get() = view!!.findViewById<ViewPager>(R.id.pager)!!
val Fragment.tabs: SlidingTabLayout get() = view!!.findViewById<SlidingTabLayout>(R.id.tabs)!!
val Fragment.iv_back_left: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_back_left)!!
