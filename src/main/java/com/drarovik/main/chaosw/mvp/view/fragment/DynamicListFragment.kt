/*
 * Holds a single boolean read from its arguments under the key "type", which startAction sets, and
 * inflates the directory layout. Its lazyLoad does nothing, and createPresenter returns no
 * presenter.
 */
package com.drarovik.main.chaosw.mvp.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BaseEmptyAdapter
import com.drarovik.main.chaosw.base.MvpFragment
import com.drarovik.main.chaosw.mvp.presenter.DynamicListPresenter

/**
 * mvp模式
 */
class DynamicListFragment : MvpFragment<DynamicListPresenter>() {
    private var mAdapter: BaseEmptyAdapter<Any>? = null
    private var isme: Boolean = false
    override fun lazyLoad() {
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        // When the fragment was created without arguments, isme keeps its default of false.
        arguments?.let {
            isme = it.getBoolean("type")
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_directory
    }

    /**
     * 实例化presenter对象
     */
    override fun createPresenter(): DynamicListPresenter? {
        return null
    }

    companion object {
        /**
         * 默认初始化方法
         */
        fun startAction(type: Boolean): Fragment {
            val fragment = DynamicListFragment()
            val bundle = Bundle()
            bundle.putBoolean("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
