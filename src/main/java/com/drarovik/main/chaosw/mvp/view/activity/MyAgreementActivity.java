/*
 * Lists the user's agreements in a pull-to-refresh RecyclerView. The adapter is built on the
 * presenter's myAgreements list. A refresh calls presenter.request, and the presenter calls
 * refreshAdapter when data is ready, which redraws the list and ends the refresh animation. The
 * screen auto-refreshes on every resume, but only while a user is logged in.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.presenter.MyAgreementPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyAgreementAdapter;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyAgreementActivity extends MvpActivity<MyAgreementPresenter> implements BaseView, OnRefreshListener {
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rv_my_agreement)
    RecyclerView rvMyAgreement;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Wraps the row adapter in emptyWrapper. Change notifications go to the wrapper, because the
     * RecyclerView holds the wrapper.
     */
    private MyAgreementAdapter myAgreementAdapter;
    private EmptyWrapper emptyWrapper;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        intRecyclerView();

    }

    private void intRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        // Turns off load-more, so pull-to-refresh is the only way to fetch data.
        smartRefreshLayout.setEnableLoadMore(false);
        rvMyAgreement.setLayoutManager(new LinearLayoutManager(this));
        // Passes the presenter's own list, so items the presenter adds become visible once the
        // wrapper is notified.
        myAgreementAdapter = new MyAgreementAdapter(this, R.layout.couse_iten8, mvpPresenter.myAgreements);
        // Shows the empty view whenever the wrapped adapter has no items.
        emptyWrapper = new EmptyWrapper(myAgreementAdapter);
        emptyWrapper.setEmptyView(setEmptyView("暂无协议",R.drawable.xieyi));
        rvMyAgreement.setAdapter(emptyWrapper);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_agreement;
    }

    @Override
    protected MyAgreementPresenter createPresenter() {
        return new MyAgreementPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including returns from other screens, so the list reflects
        // the latest data.
        initData();
    }

    private void initData() {
        // A logged-out user gets no request and no refresh animation; the list keeps its current
        // contents.
        if (UserDaoHelper.isLogin()) {
            // Plays the refresh animation and fires onRefresh, which starts the presenter request.
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void refreshAdapter() {
        emptyWrapper.notifyDataSetChanged();
        // Ends the spinner started by autoRefresh or by a pull.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.request();
    }
}
