/*
 * Shows combo course packages in a two-column grid with pull-to-refresh and load-more. Each resume
 * starts an autoRefresh, which calls the presenter's getCombo(true). Scrolling to the end calls
 * getCombo(false). The presenter answers through refreshAdapter. The first answer creates the
 * adapter over the presenter's comboCouser list, plus an EmptyWrapper with a placeholder, and
 * later answers only notify.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.ComborPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.ComboCouserAdapter;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ComboActivity extends MvpActivity<ComborPresenter> implements BaseView,OnRefreshLoadMoreListener {

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;

    private ComboCouserAdapter comboCouserAdapter;
    private EmptyWrapper emptyWrapper;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        intRecyclerView();
    }

    @Override
    protected boolean isCheckLogin() {
        // Returns false where the base MvpActivity asks whether to check login.
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh triggers onRefresh, so the list is reloaded on every return to this screen.
        smartrefreshlayout.autoRefresh();
    }

    private void intRecyclerView() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        // Only the layout manager is set here. The RecyclerView has no adapter until the
        // presenter's first refreshAdapter callback.
        rv.setLayoutManager(new GridLayoutManager(this,2));
    }

    @Override
    protected ComborPresenter createPresenter() {
        return new ComborPresenter(this);
    }



    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getMvpPresenter().getCombo(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getMvpPresenter().getCombo(true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_combo;
    }

    @Override
    public void refreshAdapter() {
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh();

        // comboCouserAdapter doubles as the "already built" flag. The first callback builds the
        // adapter and its wrapper, and every later one only notifies the existing wrapper.
        if(comboCouserAdapter!=null){
            //代替adapter.notifyDataSetChanged()
            emptyWrapper.notifyDataSetChanged();
        }else {
            comboCouserAdapter = new ComboCouserAdapter(getContext(),R.layout.couse_iten2, getMvpPresenter().comboCouser);
            //代替adapter.notifyDataSetChanged()
            emptyWrapper = new EmptyWrapper<>(comboCouserAdapter);
            emptyWrapper.setEmptyView(setEmptyView("暂无此类课程",R.drawable.wukechengdatu));
            // After this the RecyclerView holds the wrapper, which shows the empty view whenever
            // comboCouser has no items.
            rv.setAdapter(emptyWrapper);
        }

    }



    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }
}
