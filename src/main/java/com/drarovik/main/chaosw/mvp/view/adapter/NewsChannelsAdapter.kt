/*
 * A FragmentStatePagerAdapter whose page count and titles come from mTiltle. Its pages are the
 * exam group fragment followed by one fragment per news channel. When channels are given, mTiltle
 * needs exactly one more entry than mHomeCateLists, or getItem indexes past the channel list.
 */
package com.drarovik.main.chaosw.mvp.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.drarovik.main.chaosw.mvp.model.NewsChannelBean
import com.drarovik.main.chaosw.mvp.view.fragment.ExamGroupFragment
import com.drarovik.main.chaosw.mvp.view.fragment.OtherNewsChannelFragment
import com.drarovik.main.chaosw.util.ObjectUtil

class NewsChannelsAdapter(fm: FragmentManager, private var mHomeCateLists: List<NewsChannelBean>?,
                          private var mTiltle: MutableList<String>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return mTiltle.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTiltle[position]
    }

    override fun getItem(position: Int): Fragment {
        // With a null or empty channel list, every position gets an exam group fragment.
        return if (ObjectUtil.isNullOrEmpty(mHomeCateLists)) {
            ExamGroupFragment.startAction()
        } else {

            // Position 3 maps to mHomeCateLists[2], and the page position itself is also passed to
            // the fragment.
            if (position == 0) {
                ExamGroupFragment.startAction()
            } else {
                // The first page is the exam group; channels start at the second page.
                OtherNewsChannelFragment.startAction(mHomeCateLists!![position-1], position)
            }
        }

    }
}
