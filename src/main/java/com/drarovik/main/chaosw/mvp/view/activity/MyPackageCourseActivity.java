/*
 * Lists the courses of one package in a refresh-only list backed by MyPackageCoursePresenter.
 * startAction puts package_id and CLASSNAME extras on the intent, and the title is taken from
 * CLASSNAME; this class never reads package_id itself. Each onResume triggers an automatic
 * refresh, which calls the presenter's request. The presenter answers through refreshAdapter,
 * which redraws the wrapper and stops the refresh indicator.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.MyPackageCoursePresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyPackageCourse1;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 我的套餐详情
 */

public class MyPackageCourseActivity extends MvpActivity<MyPackageCoursePresenter> implements OnRefreshListener {

    @BindView(R.id.mb)
    MyActionBar mb;

    @BindView(R.id.rv_package_course)
    RecyclerView rvPackageCourse;

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;



    private MyPackageCourse1 myPackageCourse1;
    private EmptyWrapper emptyWrapper;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_package_course;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        intMyActionBar();
        intRecyclerView();
        intAdapter();
    }

    private void intMyActionBar() {
        // Reads the title from the CLASSNAME extra. It is null when the activity is started
        // without that extra.
        mb.setTitle(getIntent().getStringExtra("CLASSNAME"));//课程名称
        mb.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads every time the screen comes to the front, including the first time
        // after initView.
        smartrefreshlayout.autoRefresh();
    }

    private void intAdapter() {

        // The adapter reads the presenter's data list directly. The EmptyWrapper shows its empty
        // view whenever that list has no items.
        myPackageCourse1 = new MyPackageCourse1(this, mvpPresenter.data);
        emptyWrapper = new EmptyWrapper(myPackageCourse1);
        emptyWrapper.setEmptyView(setEmptyView("此套餐暂无课程", R.drawable.wukechengdatu));
        rvPackageCourse.setAdapter(emptyWrapper);
    }


    private void intRecyclerView() {
        smartrefreshlayout.setOnRefreshListener(this);
        // Load-more is off, so pull-down refresh is the only way data is requested.
        smartrefreshlayout.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvPackageCourse.setLayoutManager(manager);
    }

    @Override
    protected MyPackageCoursePresenter createPresenter() {
        return new MyPackageCoursePresenter(this);
    }

    @Override
    public void refreshAdapter() {
        // Notifies the wrapper, not the inner adapter, so the wrapper can switch between rows and
        // the empty view.
        emptyWrapper.notifyDataSetChanged();
        smartrefreshlayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().request();
    }

    /**
     * Builds the intent with the extras this screen expects: package_id, and CLASSNAME for the
     * title.
     */
    public static void startAction(Context context, String package_id, String class_name) {
        Intent intent = new Intent(context, MyPackageCourseActivity.class);
        intent.putExtra("package_id", package_id);
        intent.putExtra("CLASSNAME", class_name);
        context.startActivity(intent);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

}
