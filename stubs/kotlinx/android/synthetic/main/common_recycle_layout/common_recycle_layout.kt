/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout common_recycle_layout that the Kotlin files use, each a findViewById on
 * the fragment's view.
 */
package kotlinx.android.synthetic.main.common_recycle_layout

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.drarovik.main.chaosw.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * With no fragment view this throws; the plugin gives null.
 */
val Fragment.refresh: SmartRefreshLayout get() = view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!
val Fragment.rv_content: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rv_content)!!
