/*
 * Shows a list of orders inside a pull-to-refresh layout, keyed by the string given to
 * newInstance. That string is kept in the arguments, read back in onCreate, and passed to every
 * presenter request and to both row adapters. initView prepares the RecyclerView and asks the
 * presenter to set up the adapter. createAdapter2 builds the adapter, and refreshAdapter redraws
 * the list and stops the refresh indicators. The first load and pull-to-refresh call request with
 * true, and load-more calls it with false.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.model.Order;
import com.drarovik.main.chaosw.mvp.presenter.MyOrderPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyOrderCourseAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyOrderQuestionAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IMyOrderView;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class MyOrderFragment extends MvpFragment<MyOrderPresenter> implements IMyOrderView, OnRefreshLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    private String mParam1;
    private MultiItemTypeAdapter multiItemTypeAdapter;
    private EmptyWrapper emptyWrapper;
    private MyOrderCourseAdapter myOrderCourseAdapter;
    private MyOrderQuestionAdapter myOrderQuestionAdapter;

    /**
     * Stores param1 in the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static MyOrderFragment newInstance(String param1) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays null and is still passed to the presenter as it is.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected void lazyLoad() {
        // Runs the first load with true, the same call that onRefresh makes.
        mvpPresenter.request(mParam1, true);

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // intRecyclerView runs first so that rv has its layout manager and divider before any
        // adapter is attached.
        intRecyclerView();
        mvpPresenter.intAdapter(mParam1);
        inEvent();
    }

    private void intRecyclerView() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        RecycleViewDivider itemDecoration = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_bank_item_divider));
        rv.addItemDecoration(itemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected MyOrderPresenter createPresenter() {
        return new MyOrderPresenter(this);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more is the only caller that passes false.
        mvpPresenter.request(mParam1, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mvpPresenter.request(mParam1, true);
    }

    @Override
    public void refreshAdapter() {
        // Notifies the wrapper rather than the inner adapter so the empty view is shown or hidden
        // as the item count changes. This needs createAdapter2 to have run, because emptyWrapper
        // is set only there.
        emptyWrapper.notifyDataSetChanged();
        // Both indicators are stopped because this one callback ends both a refresh and a
        // load-more.
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh();
    }

    @Override
    public void createAdapter1(ArrayList<String> items) {

    }

    @Override
    public void createAdapter2(ArrayList<Order> items) {
        // Both delegates are registered on one adapter, and for each Order item the delegate that
        // claims it draws the row. Both delegates receive mParam1 and the presenter.
        multiItemTypeAdapter = new MultiItemTypeAdapter(getContext(), items);
        myOrderCourseAdapter = new MyOrderCourseAdapter(mParam1, getContext(), mvpPresenter);
        myOrderQuestionAdapter = new MyOrderQuestionAdapter(mParam1, getContext(), mvpPresenter);
        multiItemTypeAdapter.addItemViewDelegate(myOrderCourseAdapter);
        multiItemTypeAdapter.addItemViewDelegate(myOrderQuestionAdapter);
        emptyWrapper = new EmptyWrapper(multiItemTypeAdapter);
        // The wrapper shows this placeholder text and image whenever the order list is empty.
        emptyWrapper.setEmptyView(setEmptyView("暂无订单数据",R.drawable.wudingdandatu));
        rv.setAdapter(emptyWrapper);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my_order;
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }

    private void inEvent() {

    }

}
