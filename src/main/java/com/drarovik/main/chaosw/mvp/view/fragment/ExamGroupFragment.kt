/*
 * Shows a refreshable, paged list of posts that switches between two sources: network posts when
 * isMeDynamic is false and the user's own posts when it is true. The tab group flips that flag,
 * the refresh layout's refresh and load-more callbacks ask the presenter for the selected source,
 * and the presenter answers through refreshAdapter and setIsMoreData. A refresh starts
 * automatically every time the fragment starts, so the list is reloaded when the user returns to
 * it.
 */
package com.drarovik.main.chaosw.mvp.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BaseEmptyAdapter
import com.drarovik.main.chaosw.base.MvpFragment
import com.drarovik.main.chaosw.mvp.presenter.DynamicListPresenter
import com.drarovik.main.chaosw.mvp.view.activity.PublicDynamicActivity
import com.drarovik.main.chaosw.mvp.view.adapter.DynamicAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_exam_group.*

/**
 * (类/接口)功能描述：考试圈子
 */
class ExamGroupFragment : MvpFragment<DynamicListPresenter>() {
    private lateinit var mAdapter: BaseEmptyAdapter<Any>
    private var isMeDynamic: Boolean = false

    override fun lazyLoad() {}
    override fun onStart() {
        super.onStart()
        // Triggers the refresh listener below, which requests the first page of the current
        // source.
        refresh.autoRefresh()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        ll_fab.setOnClickListener { PublicDynamicActivity.startAction(mActivity) }
        tabs.setOnCheckedChangeListener { _, checkedId ->
            if (R.id.sbtn_net == checkedId) {
                // Picking the tab that is already selected does nothing, so no duplicate request
                // is made.
                if (!isMeDynamic) return@setOnCheckedChangeListener
                isMeDynamic = false
                // While a refresh or load-more is still running, an automatic refresh cannot be
                // started, so the first page of the new source is requested directly instead. Both
                // checks run because the non-short-circuit or is used.
                if (refresh.isRefreshing() or refresh.isLoading()) {
                    mvpPresenter.getDynamics(isMeDynamic, true)
                } else {
                    refresh.autoRefresh()
                }

            } else if (R.id.sbtn_user == checkedId) {
                if (isMeDynamic) return@setOnCheckedChangeListener
                isMeDynamic = true

                if (refresh.isRefreshing() or refresh.isLoading()) {
                    mvpPresenter.getDynamics(isMeDynamic, true)
                } else {
                    refresh.autoRefresh()
                }
            }

        }

        rv_content.layoutManager = LinearLayoutManager(activity)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The second argument is true for a refresh from the first page and false for
                // appending the next page.
                mvpPresenter.getDynamics(isMeDynamic, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mvpPresenter.getDynamics(isMeDynamic, false)
            }
        })
    }


    override fun setLayout(): Int {
        return R.layout.fragment_exam_group
    }

    override fun refreshAdapter() {
        // A new adapter is built on every update, over whichever presenter list matches the
        // current source.
        val commonAdapter = DynamicAdapter(context, isMeDynamic,
                mvpPresenter as DynamicListPresenter, if (!isMeDynamic) //false：网络动态，true：个人动态
            (mvpPresenter as DynamicListPresenter).mNetDynamics
        else
            (mvpPresenter as DynamicListPresenter).mMyDynamics
        )
        // The scroll state is saved only when results arrive during a load-more, so swapping the
        // adapter keeps the user's position. After a refresh it is null, and the list starts again
        // at the top.
        val listState = if (refresh.isLoading()) rv_content.layoutManager?.onSaveInstanceState() else null
        mAdapter = BaseEmptyAdapter(commonAdapter, R.layout.empty_layout3)
        rv_content.adapter = mAdapter
        listState?.let { rv_content.layoutManager?.onRestoreInstanceState(it) }

        // Both indicators are closed because this method answers refreshes and load-mores alike.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    fun refreshContent() {
        // mAdapter is lateinit, so calling this before refreshAdapter has run once throws.
        mAdapter.notifyDataSetChanged()
    }

    override fun createPresenter(): DynamicListPresenter {
        return DynamicListPresenter(this)
    }

    /**
     * 是否还有更多数据成功返回
     * @param more : 是否还有更多数据
     */
    private var isNoMoreNet = true
    private var isNoMoreMy = true
    // The flag is stored for the current source and also passed to the refresh layout, which uses
    // it to turn load-more off or on.
    fun setIsMoreData(more: Boolean) {
        if (isMeDynamic)
            isNoMoreMy = more
        else
            isNoMoreNet = more


        refresh.setNoMoreData(more)
    }

    companion object {
        fun startAction(): ExamGroupFragment {
            return ExamGroupFragment()
        }
    }
}
