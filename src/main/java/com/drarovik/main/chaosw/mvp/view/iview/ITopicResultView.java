/*
 * Each init method builds one block of the result page as its own adapter. initRecyclerView takes
 * the page's RecyclerView and returns a vlayout DelegateAdapter, which holds several sub-adapters
 * in a single list. initTitle takes the heading text and whether the classify part shows.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.drarovik.main.chaosw.base.BaseDelegateAdapter;
import com.drarovik.main.chaosw.base.BaseView;

/**
 * 测验结果: the blocks of the result page, one adapter each, on one RecyclerView.
 */
public interface ITopicResultView extends BaseView {

    DelegateAdapter initRecyclerView(RecyclerView rvContent);

    BaseDelegateAdapter initTitle(String title, boolean showClassify);

    BaseDelegateAdapter initTestcentreAdapter();

    BaseDelegateAdapter initRankingAdapter();

    BaseDelegateAdapter initRecommendAdapter();

    BaseDelegateAdapter initSheetAdapter();

    BaseDelegateAdapter initStatAdapter();
}
