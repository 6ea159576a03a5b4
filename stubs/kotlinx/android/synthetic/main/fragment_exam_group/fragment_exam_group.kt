/*
 * Stand-in for the Kotlin Android Extensions plugin (kotlin-android-extensions, a Gradle plugin
 * that generates these at build time and is not part of this build): the synthetic view
 * properties of layout fragment_exam_group that the Kotlin files use, each a findViewById on
 * the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_exam_group

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.drarovik.main.chaosw.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Looked up on each access; the plugin caches found views.
 */
val Fragment.ll_fab: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_fab)!!
val Fragment.tabs: RadioGroup get() = view!!.findViewById<RadioGroup>(R.id.tabs)!!
val Fragment.refresh: SmartRefreshLayout get() = view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!
val Fragment.rv_content: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rv_content)!!
