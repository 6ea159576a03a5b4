/*
 * Shows question-bank statistics: a CircleProgress and two labels for right and total counts,
 * above a list of products. initView only prepares the list and the refresh layout. onInvoke
 * triggers autoRefresh, which calls onRefresh, which asks the presenter for getMyQuestionList. The
 * presenter returns the bean through returnMyQuestionList, which stores it and fills the screen in
 * setUI. refreshAdapter stops the refresh indicator, and the back icon closes the screen.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.MyQuestionBankBean;
import com.drarovik.main.chaosw.mvp.presenter.MyQuestionBankPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyQuestionAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.MyQuestionBankView;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.CircleProgress;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyQuestionBankActivity extends MvpActivity<MyQuestionBankPresenter> implements MyQuestionBankView,OnRefreshListener{
    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.progress)
    CircleProgress progress;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(com.drarovik.main.fsjy.R.id.refresh)
    SmartRefreshLayout refresh;

    MyQuestionBankBean questionBank;
    MyQuestionAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_question_bank;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initRV();
    }

    @Override
    protected void onInvoke() {
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void setUI() {
        // A null or empty bean, as judged by ObjectUtil, skips every update, so the screen keeps
        // whatever it showed before.
        if (!ObjectUtil.isNullOrEmpty(questionBank)) {
            // Passes the right count and the done count, for example 30 and 40, along with four
            // theme colors.
            progress.setData(questionBank.getRightNumber(), questionBank.getDoneNumber(), true, ContextCompat.getColor(mContext, R.color.colorPrimary), ContextCompat.getColor(mContext, R.color.colorAccent), ContextCompat.getColor(mContext, R.color.colorPrimary), ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            // The text is split across two lines, for example a first line and then a second line
            // holding the count, such as 30 followed by the question unit.
            tvCorrect.setText("做对\n" + questionBank.getRightNumber() + "题");
            tvTotal.setText("总题量\n" + questionBank.getTotalNumber() + "题");
            // replaceAll swaps the adapter's whole list for the products in this response instead
            // of appending them.
            adapter.replaceAll(questionBank.getProducts());
        }
    }

    private void initData() {
        refresh.autoRefresh();
    }

    private void initRV() {
        adapter = new MyQuestionAdapter(mContext);
        rvQuestion.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        rvQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        rvQuestion.setAdapter(adapter);
        // Load-more is disabled, so only pull-down refresh triggers a request through onRefresh.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected MyQuestionBankPresenter createPresenter() {
        return new MyQuestionBankPresenter(this);
    }

    @OnClick({com.drarovik.main.fsjy.R.id.iv_back_left})
    public void onViewClicked(View view) {
        // Only the back icon is bound to this method, so its single case closes the activity.
        switch (view.getId()) {
            case com.drarovik.main.fsjy.R.id.iv_back_left:
                finish();
                break;
        }
    }

    @Override
    public void returnMyQuestionList(MyQuestionBankBean myQuestionBankBean) {
        questionBank = myQuestionBankBean;
        setUI();
    }

    @Override
    public void refreshAdapter() {
        // Runs the base class's handling first, then ends the pull-down animation that autoRefresh
        // started.
        super.refreshAdapter();
        refresh.finishRefresh();//结束刷新
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.getMyQuestionList();
    }
}
