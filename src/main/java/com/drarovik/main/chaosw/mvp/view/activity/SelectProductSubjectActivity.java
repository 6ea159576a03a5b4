/*
 * Lists the subjects of one product package for selection, loading them into a RecyclerView
 * through SelectProductSubjectPresenter, with pull-to-refresh. startAction packs a ProductInfoBean
 * and a buy flag into the Intent, and initView reads them back and builds the adapter. onInvoke
 * and onRefresh both request subjects for the package's id and exam_id. When the presenter reports
 * through refreshAdapter, the spinner stops and the rows are redrawn. Load-more is turned off, so
 * pulling down is the only reload gesture.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.presenter.SelectProductSubjectPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.SelectProductSubjectAdapter;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.drarovik.main.fsjy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SelectProductSubjectActivity extends MvpActivity<SelectProductSubjectPresenter> implements BaseView, OnRefreshListener {
    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private ProductInfoBean pack;

    private SelectProductSubjectAdapter mAdapter;
    private boolean buy;

    /**
     * The extras are keyed "package" and "buy", and initView reads the same keys, so the two
     * places must change together. The ProductInfoBean goes in as a Serializable.
     */
    public static void startAction(Context context, ProductInfoBean data, boolean buy) {

        Intent intent = new Intent(context, SelectProductSubjectActivity.class);
        intent.putExtra("package", data);
        intent.putExtra("buy", buy);
        context.startActivity(intent);

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // A missing extra gives an empty ProductInfoBean instead of null, so the later
        // pack.getId() and pack.exam_id reads do not throw a NullPointerException.
        pack = (ProductInfoBean) getIntent().getSerializableExtra("package");
        if (pack == null)
            pack = new ProductInfoBean();

        // Defaults to false when the caller passed no buy flag.
        buy = getIntent().getBooleanExtra("buy", false);

        initEvent();
    }

    @Override
    protected void onInvoke() {
        // Initial load, using the same request as a pull-down refresh.
        getMvpPresenter().getPackageSubject(pack.getId(), pack.exam_id);
    }

    private void initEvent() {
        // The adapter receives the presenter's data field along with pack and buy, so
        // getMvpPresenter() must already return the presenter at this point.
        mAdapter = new SelectProductSubjectAdapter(mContext, getMvpPresenter().data, pack, buy);
        rvContent.addItemDecoration(new RecycleViewDivider(mContext, RecyclerView.VERTICAL));
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(mAdapter);

        refresh.setOnRefreshListener(this);
        // Only pull-down refresh stays active, so no paging request is ever made from this screen.
        refresh.setEnableLoadMore(false);
    }

    @Override
    public void refreshAdapter() {
        // Runs the base class's handling first, then stops the refresh spinner and redraws the
        // rows.
        super.refreshAdapter();
        refresh.finishRefresh();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayout() {
        return com.drarovik.main.chaosw.R.layout.activity_select_product_subject;
    }

    @Override
    protected SelectProductSubjectPresenter createPresenter() {
        return new SelectProductSubjectPresenter(this);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().getPackageSubject(pack.getId(), pack.exam_id);
    }

    @Override
    public boolean isCheckLogin() {
        return false;
    }
}
