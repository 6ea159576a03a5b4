/*
 * Shows the user's wrong-answer records as a pull-to-refresh list. Each onStart calls autoRefresh,
 * which fires onRefresh, which asks WrongRecordPresenter for data. The presenter answers through
 * returnErrorList, which fills or clears the adapter and ends the refresh animation. The list
 * adapter is WrongRecordAdapter wrapped in BaseEmptyAdapter together with an empty-state layout.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.WrongRecordBean;
import com.drarovik.main.chaosw.mvp.presenter.WrongRecordPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.WrongRecordAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IWrongRecordView;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class WrongRecordActivity extends MvpActivity<WrongRecordPresenter> implements IWrongRecordView, OnRefreshListener {

    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.rv_wrong_record)
    RecyclerView rvWrongRecord;
    @BindView(R.id.sr_refresh)
    SmartRefreshLayout srRefresh;
    private BaseEmptyAdapter mAdapter;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Only pull-to-refresh is used; the records are not paged.
        srRefresh.setEnableLoadMore(false);
        srRefresh.setOnRefreshListener(this);

        //添加空数据界面
        View view = View.inflate(mContext, R.layout.empty_layout, null);
        // Match-parent sizing lets the empty layout fill the list area instead of wrapping its
        // content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new BaseEmptyAdapter(new WrongRecordAdapter(mContext), view);
        rvWrongRecord.setLayoutManager(new LinearLayoutManager(mContext));
        rvWrongRecord.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starts the refresh animation and invokes onRefresh, which sends the request.
        srRefresh.autoRefresh();//刷新
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart, not initView, refreshes the list each time the user returns to
        // this screen.
        initData();
    }
    @Override
    protected WrongRecordPresenter createPresenter() {
        return new WrongRecordPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_wrong_record;
    }

    //重新加载
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getMvpPresenter().request();
    }


    @OnClick(com.drarovik.main.fsjy.R.id.iv_back_left)
    public void onViewClicked() {
        finish();
    }


    /**
     * 返回错题数据列表
     */
    @Override
    public void returnErrorList(List<WrongRecordBean> recordList) {
        //加载数据到适配器
        if (ObjectUtil.isNullOrEmpty(recordList)) {
            // Clearing on a null or empty result keeps rows from an earlier load from staying on
            // screen.
            mAdapter.clear();
        } else {
            mAdapter.replaceAll(recordList);
        }
        //取消刷新
        srRefresh.finishRefresh();
    }
}
