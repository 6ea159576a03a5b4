/*
 * Lists the user's error reports with pull to refresh and load more. The adapter shares the
 * presenter's data list and is wrapped so that an empty list shows a placeholder. It calls
 * request(true) on invoke and on pull, and request(false) on load more. The presenter answers
 * through refreshAdapter, which redraws the list and stops both the refresh and the load-more
 * animations.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.FeedBackResultPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.FeedBackResultAdapter;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

/**
 * 反馈结果: the error reports the user sent from the answering screen; a report opens its question.
 */
public class FeedBackResultActivity extends MvpActivity<FeedBackResultPresenter> implements OnRefreshLoadMoreListener {

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    /**
     * Wraps the adapter so an empty list shows 暂无反馈 with its picture; change notices go through
     * this wrapper, not the inner adapter.
     */
    private EmptyWrapper emptyWrapper;

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback_result;
    }

    @Override
    protected FeedBackResultPresenter createPresenter() {
        return new FeedBackResultPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes the presenter's list itself, so the presenter's changes show after
        // notifyDataSetChanged without a new list being handed over.
        emptyWrapper = new EmptyWrapper(new FeedBackResultAdapter(mContext, mvpPresenter.data));
        emptyWrapper.setEmptyView(setEmptyView("暂无反馈", R.drawable.wudingdandatu));
        rv.setAdapter(emptyWrapper);
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void onInvoke() {
        // The first load uses the same true flag as a pull to refresh.
        mvpPresenter.request(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.request(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mvpPresenter.request(false);
    }

    @Override
    public void refreshAdapter() {
        emptyWrapper.notifyDataSetChanged();
        // Both animations are stopped whichever request ran, since refreshAdapter is not told
        // which request it answers.
        smartrefreshlayout.finishRefresh();
        smartrefreshlayout.finishLoadMore();
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }
}
