/*
 * Shows the user's courses in a pull-to-refresh list. Each time the activity resumes, an automatic
 * refresh fires onRefresh, which asks the presenter to request data. refreshAdapter then redraws
 * the list and ends the refresh. The adapter is built over the presenter's myCouserr list and
 * wrapped in an EmptyWrapper, so the placeholder image and text appear when that list has no
 * items.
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
import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.mvp.presenter.MyCoursePresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyCourseAdapter;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 我的课程
 */
public class MyCourseActivity extends MvpActivity<MyCoursePresenter> implements BaseView, OnRefreshListener {

    public MyCourseAdapter myCourseAdapter;
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rv_my_course)
    RecyclerView rvMyCourse;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartRefreshLayout;
    private EmptyWrapper emptyWrapper;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        intRecyclerView();
    }

    /**
     * Needs mvpPresenter to exist already, because the adapter is handed the presenter's myCouserr
     * list. Load-more stays off, so only a pull-down refresh reaches onRefresh.
     */
    private void intRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadMore(false);
        rvMyCourse.setLayoutManager(new LinearLayoutManager(this));
        myCourseAdapter = new MyCourseAdapter(this, mvpPresenter.myCouserr);
        emptyWrapper = new EmptyWrapper(myCourseAdapter);
        emptyWrapper.setEmptyView(setEmptyView("您没购买课程", R.drawable.wukechengdatu));
        rvMyCourse.setAdapter(emptyWrapper);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first, so the course list is reloaded
        // each time. It reaches onRefresh through the listener set in intRecyclerView.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected MyCoursePresenter createPresenter() {
        return new MyCoursePresenter(this);
    }


    @Override
    public void refreshAdapter() {
        // Notifies the wrapper rather than the inner adapter, so the wrapper can switch between
        // the empty view and the course rows.
        emptyWrapper.notifyDataSetChanged();
        smartRefreshLayout.finishRefresh();
        myCourseAdapter.isLoading = false;
        CustomActionController.checkNotAgreement(myCourseAdapter, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().request();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_course;
    }
}
