/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout activity_common_newsdetail that the Kotlin files use, each a findViewById on
 * the activity.
 */
package kotlinx.android.synthetic.main.activity_common_newsdetail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.topic.RichText

/**
 * Looked up on each access; the plugin caches found views.
 */
val Activity.iv_back_left: ImageView get() = findViewById<ImageView>(R.id.iv_back_left)!!
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val Activity.tv_info: TextView get() = findViewById<TextView>(R.id.tv_info)!!
val Activity.tv_content: RichText get() = findViewById<RichText>(R.id.tv_content)!!
