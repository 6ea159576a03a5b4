/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout activity_image_details that the Kotlin files use, each a findViewById on
 * the activity.
 */
package kotlinx.android.synthetic.main.activity_image_details

import android.app.Activity
import android.widget.ImageView
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.util.photoview.PhotoView

/**
 * Uncached here, unlike the plugin's cache.
 */
val Activity.iv_back_left: ImageView get() = findViewById<ImageView>(R.id.iv_back_left)!!
val Activity.photoView: PhotoView get() = findViewById<PhotoView>(R.id.photoView)!!
