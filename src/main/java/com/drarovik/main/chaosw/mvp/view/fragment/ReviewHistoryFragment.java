/*
 * Shows a pull-to-refresh, paged list of evaluation history with a placeholder for when it is
 * empty. The first lazy load calls autoRefresh, which goes through onRefresh to ask the presenter
 * for the first page, and scrolling to the end asks for the next page. The item adapter is built
 * on the presenter's own data list, so refreshAdapter only has to notify the adapter and stop the
 * refresh indicators. The string passed to newInstance goes to the item adapter unchanged.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.presenter.ReviewHistoryPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.ReviewHistoryAdapter;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ReviewHistoryFragment extends MvpFragment<ReviewHistoryPresenter> implements OnRefreshLoadMoreListener {

    /**
     * Bundle key that newInstance writes the string argument under and onCreate reads it back
     * from.
     */
    private static final String StructuralPam = "STRUCTURALPAM";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;


    private String structural;

    private BaseEmptyAdapter reviewHistoryAdapter;

    public ReviewHistoryFragment() {
        // Required empty public constructor
    }


    /**
     * The argument goes into the arguments bundle rather than a field, so it is still there when
     * the framework recreates the fragment with the empty constructor.
     */
    public static ReviewHistoryFragment newInstance(String param1) {
        ReviewHistoryFragment fragment = new ReviewHistoryFragment();
        Bundle args = new Bundle();
        args.putString(StructuralPam, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built with the bare constructor there are no arguments, and
        // structural stays null when it is handed to the adapter.
        if (getArguments() != null) {
            structural = getArguments().getString(StructuralPam);
        }
    }


    @Override
    protected void lazyLoad() {
        // autoRefresh starts the refresh animation and fires onRefresh, so this depends on the
        // listener registered in initView.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_review_history;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL));

        // Inflating with the RecyclerView as parent but attachToRoot false resolves layout params
        // without adding the view, and BaseEmptyAdapter decides when to show it.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_layout, recyclerview, false);
        ((TextView) (emptyView.findViewById(R.id.tv_empty_tip))).setText("暂无测评历史");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter keeps mvpPresenter.data itself, so the presenter must already exist here,
        // and later changes to that list show up after a notify.
        reviewHistoryAdapter = new BaseEmptyAdapter(new ReviewHistoryAdapter(mActivity,structural,mvpPresenter.data),emptyView);

        recyclerview.setAdapter(reviewHistoryAdapter);
    }

    @Override
    protected ReviewHistoryPresenter createPresenter() {
        return new ReviewHistoryPresenter(this);
    }

    @Override
    public void refreshAdapter() {
        // The outer BaseEmptyAdapter is notified, not the inner one, so it can switch between the
        // list and the empty view.
        reviewHistoryAdapter.notifyDataSetChanged();
        // Both indicators are stopped because this method cannot tell whether a refresh or a
        // load-more started the request.
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // false asks for the next page on top of what is loaded.
        mvpPresenter.getEvaluationHistory(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // true reloads from the first page.
        mvpPresenter.getEvaluationHistory(true);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }

}
