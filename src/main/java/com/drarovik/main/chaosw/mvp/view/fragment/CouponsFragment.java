/*
 * Shows a pull-to-refresh list of coupons for the value passed as the param1 argument, with a
 * count row above it. Every request hands mParam1 to the presenter: true from onRefresh, lazyLoad
 * and initData, false from onLoadMore. As the ICouponsView implementation it lets the presenter
 * build the list through createAdapter, show the count through setNuber and llNberGone, and reach
 * the refresh layout. refreshAdapter redraws the list and closes both refresh indicators.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.model.Coupons;
import com.drarovik.main.chaosw.mvp.presenter.CouponsPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.CouponsAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.ICouponsView;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class CouponsFragment extends MvpFragment<CouponsPresenter> implements ICouponsView, OnRefreshLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.tv_nuber)
    TextView tvNuber;
    @BindView(R.id.ll_nuber)
    LinearLayout llNber;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    private String mParam1;
    public EmptyWrapper emptyWrapper;
    private CouponsAdapter couponsAdapter;


    public CouponsFragment() {
    }

    public static CouponsFragment newInstance(String param1) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and that null goes to every request and to the
        // adapter.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_coupons;
    }

    @Override
    protected void lazyLoad() {
        mvpPresenter.request(mParam1,true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        initEvent();
        initData();
    }

    private void initData() {
        mvpPresenter.request(mParam1,true);
    }

    private void initEvent() {
        // The fragment is its own refresh and load-more listener, so pull gestures arrive at
        // onRefresh and onLoadMore below.
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        RecycleViewDivider mItemDecoration = new RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(mItemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        mvpPresenter.intAdapter(mParam1);
    }


    @Override
    protected CouponsPresenter createPresenter() {
        return new CouponsPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mvpPresenter.request(mParam1,false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.request(mParam1,true);
    }

    @Override
    public void refreshAdapter() {
        // Notifying the wrapper rather than couponsAdapter lets EmptyWrapper switch between the
        // empty view and the rows, so createAdapter must have set emptyWrapper first. Both
        // indicators are closed because the call does not track which gesture started the load.
        emptyWrapper.notifyDataSetChanged();
        smartrefreshlayout.finishRefresh();
        smartrefreshlayout.finishLoadMore();

    }

    @Override
    public void createAdapter(ArrayList<Coupons> data) {
         couponsAdapter = new CouponsAdapter(mActivity, R.layout.coupons_iten1, data,mParam1);
         // The wrapper shows the empty-state text and the yhq drawable in place of rows when the
         // coupon list has no items.
         emptyWrapper = new EmptyWrapper(couponsAdapter);
        emptyWrapper.setEmptyView(setEmptyView("暂无数据", R.drawable.yhq));
        rv.setAdapter(emptyWrapper);

    }

    @Override
    public void llNberGone(int visiable) {
        // The caller's View visibility constant, such as View.GONE or View.VISIBLE, is applied as
        // is.
        llNber.setVisibility(visiable);
    }

    @Override
    public void setNuber(String number) {
        tvNuber.setText(number);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }
}
