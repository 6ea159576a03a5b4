/*
 * Shows one tab of submitted items, chosen by the string argument "未答复" or "已答复". That value
 * decides which presenter call is made (request1 or request2) and which presenter list (data1 or
 * data2) the adapter shares. The list sits in an EmptyWrapper that shows a placeholder while it
 * has no items. lazyLoad asks for the first page directly, onResume reloads through autoRefresh
 * each time the fragment comes back, and refreshAdapter notifies the wrapper and stops both
 * indicators.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.presenter.SubmitPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.SubmitAdapter;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Use the {@link SubmitFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubmitFragment extends MvpFragment<SubmitPresenter> implements OnRefreshLoadMoreListener {
    /**
     * Bundle key for the tab label that newInstance stores and onCreate reads.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Tab label, compared by equals against the two literal values in every request path.
     */
    private String mParam1;
    private SubmitAdapter submitAdapter;

    /**
     * Outer adapter set on the RecyclerView, and the one refreshAdapter notifies.
     */
    private EmptyWrapper emptyWrapper;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;

    public SubmitFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment SubmitFragment.
     */
    public static SubmitFragment newInstance(String param1) {
        SubmitFragment fragment = new SubmitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Calls the presenter directly rather than through autoRefresh, so no refresh animation is
     * started here.
     */
    @Override
    protected void lazyLoad() {
        //加载数据
        if ("未答复".equals(mParam1)) {
            mvpPresenter.request1(true);
        }
        if ("已答复".equals(mParam1)) {
            mvpPresenter.request2(true);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_submit;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // intAdapter reads mParam1 from onCreate and the presenter's lists, so both must be ready
        // before initView runs.
        intRecyclerView();
        intAdapter();
        inEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires onRefresh through the listener set in intRecyclerView, so the tab
        // reloads from its first page each time the fragment resumes.
        smartrefreshlayout.autoRefresh();
    }

    private void intAdapter() {
        // The tab label decides which of the presenter's two lists the adapter shares, which keeps
        // each tab's data apart.
        if ("未答复".equals(mParam1)) {
            submitAdapter = new SubmitAdapter(mActivity, mvpPresenter.data1, mParam1);
        } else if ("已答复".equals(mParam1)) {
            submitAdapter = new SubmitAdapter(mActivity, mvpPresenter.data2, mParam1);
        }
        emptyWrapper = new EmptyWrapper(submitAdapter);
        // The placeholder built by the base class's setEmptyView shows while the wrapped adapter
        // has no items.
        emptyWrapper.setEmptyView(setEmptyView("暂无答复", R.drawable.wubijiwushitidatu));
        rv.setAdapter(emptyWrapper);
    }

    private void intRecyclerView() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        RecycleViewDivider itemDecoration = new RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL);
        // Replaces the divider's default drawable with the question-bank item divider.
        itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(itemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));

    }

    @Override
    protected SubmitPresenter createPresenter() {
        return new SubmitPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // false asks for the next page of the current tab.
        if ("未答复".equals(mParam1)) {
            mvpPresenter.request1(false);
        }
        if ("已答复".equals(mParam1)) {
            mvpPresenter.request2(false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // true reloads the current tab from the first page.
        if ("未答复".equals(mParam1)) {
            mvpPresenter.request1(true);
        }
        if ("已答复".equals(mParam1)) {
            mvpPresenter.request2(true);
        }
    }

    @Override
    public void refreshAdapter() {
        // The EmptyWrapper is notified so it can switch between the placeholder and the items.
        emptyWrapper.notifyDataSetChanged();
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh();
    }

    private void inEvent() {
    }
}
