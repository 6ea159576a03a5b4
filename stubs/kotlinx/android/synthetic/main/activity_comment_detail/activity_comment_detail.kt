/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout activity_comment_detail that the Kotlin files use, each a findViewById on
 * the activity.
 */
package kotlinx.android.synthetic.main.activity_comment_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import com.drarovik.main.chaosw.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A missing view throws here; the plugin's property gives null.
 */
val Activity.refresh: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refresh)!!
val Activity.iv_back_left: ImageView get() = findViewById<ImageView>(R.id.iv_back_left)!!
val Activity.et_comment: EditText get() = findViewById<EditText>(R.id.et_comment)!!
val Activity.rv_content: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_content)!!
