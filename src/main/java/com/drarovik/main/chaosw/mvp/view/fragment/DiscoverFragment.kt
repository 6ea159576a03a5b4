/*
 * Shows a tabbed pager of news channels whose first tab has a fixed title and whose later tabs are
 * the names of the channels the presenter returns. The presenter is asked for data twice: once
 * when the view is set up, through CustomActionController, and again through request() when the
 * fragment lazy-loads. The presenter answers through returnNewChannels, which rebuilds the title
 * list and replaces the pager adapter and tab strip. setIvLog loads an image URL into the top-left
 * image view.
 */
package com.drarovik.main.chaosw.mvp.view.fragment

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.MvpFragment
import com.drarovik.main.chaosw.custom.CustomActionController
import com.drarovik.main.chaosw.mvp.model.NewsChannelBean
import com.drarovik.main.chaosw.mvp.presenter.DiscoverPresenter
import com.drarovik.main.chaosw.mvp.view.adapter.NewsChannelsAdapter
import kotlinx.android.synthetic.main.fragment_discover.*

import java.util.ArrayList

/**
 * Mvp封装
 */
open class DiscoverFragment : MvpFragment<DiscoverPresenter>() {
    private var adapter: NewsChannelsAdapter? = null
    private val titles: ArrayList<String> = ArrayList()
    override fun lazyLoad() {
        mvpPresenter.request()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        CustomActionController.discoverRequest(mvpPresenter)
    }

    /**
     * 实例化presenter对象
     */
    override fun createPresenter(): DiscoverPresenter {
        return DiscoverPresenter(this)
    }

    /**
     * 返回首页channels
     * @param channels
     */
    fun returnNewChannels(channels: List<NewsChannelBean>?) {
        // The title list is reused across calls, so it is emptied first; otherwise the titles from
        // each new response would be appended after the previous ones.
        if (!titles.isEmpty()) {
            titles.clear()
        }
        titles.add("考试圈子")
        if (channels != null) {
            for (bean in channels) {
                titles.add(bean.name)
            }
        }
        // channels may be null here, and then only the fixed first title is present.
        adapter = NewsChannelsAdapter(childFragmentManager, channels, titles)
        // Caps the number of pages kept alive at five, for example 3 channels give 4 titles and a
        // limit of 4, while 8 channels give 9 titles and a limit of 5; the fixed title makes the
        // limit at least 1.
        pager.offscreenPageLimit = if (titles.size <= 5) titles.size else 5
        pager.adapter = adapter
        tabs.setViewPager(pager, titles.toTypedArray())
    }

    fun setIvLog(url: String?) {
        // The image is loaded only while the fragment has a context, so a call after it is
        // detached does nothing.
        context?.let {
            Glide.with(it).load(url).into(iv_back_left)
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_discover
    }

}
