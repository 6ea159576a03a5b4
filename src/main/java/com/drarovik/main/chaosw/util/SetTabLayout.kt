/*
 * Narrows each tab inside a support-library TabLayout by reaching its private strip view through
 * reflection and rewriting the layout params of every tab view in it. The dip arguments become
 * each tab's left and right margins, and every tab gets an equal weight. If the field is missing
 * or can't be read, the exception is printed and the layout is left unchanged.
 */
package com.drarovik.main.chaosw.util

import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.widget.LinearLayout
import java.lang.reflect.Field

/**setTabLayout 修改下划线长度*/ 
class SetTabLayout {
    companion object {
        /**修改下划线长度*/
        fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
            // getDeclaredField looks only at fields declared on this exact runtime class, not at
            // fields of its superclasses.
            val tabLayout: Class<out TabLayout> = tabs.javaClass
            var tabStrip: Field? = null
            try {
                tabStrip = tabLayout.getDeclaredField("mTabStrip")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
            tabStrip?.let {
                tabStrip.isAccessible = true
                var llTab: LinearLayout? =null

                try {
                    llTab = tabStrip.get(tabs) as LinearLayout
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                llTab?.let {
                    // Converts using the system display metrics, then truncates. For example, 3
                    // dip at density 1.5 gives 4.5 px, which becomes 4.
                    val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
                    val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()

                    val childCount = llTab.childCount
                    for (i in 0 until childCount) {
                        val child = llTab.getChildAt(i)
                        child.setPadding(0, 0, 0, 0)
                        // A width of 0 with weight 1 makes all tabs share the strip width equally,
                        // whatever their content.
                        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                        params.leftMargin = left
                        params.rightMargin = right
                        child.layoutParams = params
                        child.invalidate()
                    }
                }
            }
        }
    }
}
