/*
 * Shows a refreshable, paged list of news for one channel, which is passed in as a serialized
 * NewsChannelBean through startAction's arguments. The first lazy load starts an automatic
 * refresh. Refresh and load-more both ask the presenter for the channel's column_id, with true for
 * the first page and false for the next page. The presenter answers through refreshAdapter, which
 * builds the list adapter once and later only notifies it, and through returnNoMoreData, which
 * sets the no-more-data state.
 */
package com.drarovik.main.chaosw.mvp.view.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BaseEmptyAdapter
import com.drarovik.main.chaosw.base.MvpFragment
import com.drarovik.main.chaosw.mvp.model.NewsChannelBean
import com.drarovik.main.chaosw.mvp.presenter.OtherNewsChannelPresenter
import com.drarovik.main.chaosw.mvp.view.adapter.CommonNewsAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_recycle_layout.*

/**
 * mvp封装
 */
class OtherNewsChannelFragment : MvpFragment<OtherNewsChannelPresenter>() {
    private var mAdapter: BaseEmptyAdapter<Any>? = null
    private var data: NewsChannelBean? = null
    private var pos: Int = 0
    override fun lazyLoad() {
        refresh.autoRefresh()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Both arguments must have been set by startAction; a fragment created any other way
        // throws here.
        data = arguments!!.getSerializable("data") as NewsChannelBean
        pos = arguments!!.getInt("pos")
        rv_content.layoutManager = LinearLayoutManager(activity)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mvpPresenter.getNewsLists(data?.column_id, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mvpPresenter.getNewsLists(data?.column_id, true)
            }

        })
    }

    override fun refreshAdapter() {
        // The adapter reads its rows from the presenter, so after the first call a change
        // notification is enough to show new pages.
        if (mAdapter != null) {
            mAdapter?.notifyDataSetChanged()
        } else {
            val adapter = CommonNewsAdapter(mActivity as Context,
                    mvpPresenter as OtherNewsChannelPresenter)
            mAdapter = BaseEmptyAdapter(adapter)
            rv_content.adapter = mAdapter
        }
        // Both indicators are finished because this single callback serves both refresh and
        // load-more.
        refresh.finishRefresh()
        refresh.finishLoadMore()


    }

    override fun setLayout(): Int {
        return R.layout.common_recycle_layout
    }


    override fun createPresenter(): OtherNewsChannelPresenter {
        return OtherNewsChannelPresenter(this)
    }

    /**
     * 是否还有更多数据设置
     * @param isMore
     */
    fun returnNoMoreData(isMore: Boolean) {
        // Passes the flag to the refresh layout, which turns load-more off or on according to it.
        refresh.setNoMoreData(isMore)
    }

    companion object {
        /**
         * Stores the channel under "data" and the position under "pos", the keys initView reads.
         */
        fun startAction(data: NewsChannelBean, pos: Int): OtherNewsChannelFragment {
            val fragment = OtherNewsChannelFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putInt("pos", pos)
            fragment.arguments = bundle
            return fragment
        }
    }
}
