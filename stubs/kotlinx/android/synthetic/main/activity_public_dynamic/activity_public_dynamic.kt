/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout activity_public_dynamic that the Kotlin files use, each a findViewById on
 * the activity.
 */
package kotlinx.android.synthetic.main.activity_public_dynamic

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.widget.EditText
import android.widget.TextView
import com.allen.library.SuperButton
import com.drarovik.main.chaosw.R

/**
 * A missing view throws here; the plugin's property gives null.
 */
val Activity.tv_cancel: TextView get() = findViewById<TextView>(R.id.tv_cancel)!!
val Activity.sb_public: SuperButton get() = findViewById<SuperButton>(R.id.sb_public)!!
val Activity.et_content: EditText get() = findViewById<EditText>(R.id.et_content)!!
val Activity.switchBtn: SwitchCompat get() = findViewById<SwitchCompat>(R.id.switchBtn)!!
val Activity.rv_images: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_images)!!
val Activity.tv_location: TextView get() = findViewById<TextView>(R.id.tv_location)!!
