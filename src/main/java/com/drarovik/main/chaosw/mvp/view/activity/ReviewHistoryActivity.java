/*
 * Shows a paged list of evaluation history in a RecyclerView inside a SmartRefreshLayout, with a
 * ReviewHistoryPresenter doing the loading. initView sets up the refresh listener, the list layout
 * and divider, and an adapter wrapped with an empty-state view. onInvoke then calls autoRefresh,
 * which reaches onRefresh. onRefresh and onLoadMore both ask the presenter for history and differ
 * only in the boolean they pass. refreshAdapter redraws the list and stops the spinner. The
 * adapter is built from the presenter's data field, so mvpPresenter must already exist when
 * initView runs.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.ReviewHistoryPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.ReviewHistoryAdapter;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.drarovik.main.fsjy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ReviewHistoryActivity extends MvpActivity<ReviewHistoryPresenter> implements OnRefreshLoadMoreListener{
    @BindView(R.id.action_bar)
    MyActionBar action_bar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    private BaseEmptyAdapter reviewHistoryAdapter;

    /**
     * Labels for evaluation kinds. Of these three, only QZ is used in this class, where it is
     * passed to ReviewHistoryAdapter.
     */
    public static final String QZ = "全真测评";
    public static final String SC = "首次测评";
    public static final String JD = "阶段测评";


    /**
     * Handles the back arrow, which the binding class wires to iv_back_left, by closing the
     * screen. Any other id falls through the switch and does nothing.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_left:
                finish();
                break;
        }
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecycleViewDivider(mContext, RecyclerView.VERTICAL));

        // Inflated with attachToRoot false, so it is not added to the RecyclerView here. It is
        // handed to BaseEmptyAdapter below. The MATCH_PARENT params set next replace the inflated
        // ones so the tip view fills the list area.
        View emptyView = LayoutInflater.from(mContext).inflate(com.drarovik.main.chaosw.R.layout.empty_layout,recyclerview,false);
        TextView tvEmptyTip = emptyView.findViewById(com.drarovik.main.chaosw.R.id.tv_empty_tip);
        tvEmptyTip.setText("暂无测评历史");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // ReviewHistoryAdapter receives the QZ label and the presenter's data field, and
        // BaseEmptyAdapter wraps it together with emptyView.
        reviewHistoryAdapter = new BaseEmptyAdapter<>(new ReviewHistoryAdapter(mContext, QZ, mvpPresenter.data), emptyView);

        recyclerview.setAdapter(reviewHistoryAdapter);
    }


    @Override
    protected void onInvoke() {
        initData();
    }

    private void initData() {
        // Starts the refresh animation and fires onRefresh, so the first page loads by the same
        // path as a manual pull-down.
        smartrefreshlayout.autoRefresh();
    }

    public static void startAction(Context context) {

        // Sets the topic and is_org on the shared TopicClient instance to null before launching,
        // so a value left from another screen is not carried into this one.
        TopicClient.getInstance().setmTopic(null).setIs_org(null);

        context.startActivity(new Intent(context, ReviewHistoryActivity.class));
    }

    @Override
    public void refreshAdapter() {
        reviewHistoryAdapter.notifyDataSetChanged();
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Passes false for load-more, while onRefresh passes true. The gesture is the presenter's
        // only input here.
        mvpPresenter.getEvaluationHistory(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.getEvaluationHistory(true);
    }

    @Override
    protected ReviewHistoryPresenter createPresenter() {
        return new ReviewHistoryPresenter(this) ;
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }

    @Override
    protected int setLayout() {
        return com.drarovik.main.chaosw.R.layout.activity_review_history;
    }

}
