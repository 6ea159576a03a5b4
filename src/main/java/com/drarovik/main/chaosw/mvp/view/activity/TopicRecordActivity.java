/*
 * Shows the topic-answer records for one of two tabs and lets the user select records and delete
 * them. Pull-to-refresh and load-more both call the presenter's request with currentTab, and the
 * presenter answers through refreshAdapter. A delete mode, toggled by the title bar's right text,
 * shows the bottom bar with the select-all toggle and the delete button. The adapter reports its
 * select-all state back through isAllCheck. While isNetWork is true, tab switches and delete-mode
 * toggles are ignored, and refreshAdapter clears it.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.TopicRecordPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.TopicRecordAdapter;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 做题记录
 */
public class TopicRecordActivity extends MvpActivity<TopicRecordPresenter> implements BaseView, TopicRecordAdapter.onAllCheckListener, OnRefreshLoadMoreListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * The RecyclerView holds wrapAdapter, not this adapter, so every change is announced through
     * wrapAdapter.notifyDataSetChanged; the wrapper shows the empty layout when there are no rows.
     */
    TopicRecordAdapter adapter;
    EmptyWrapper wrapAdapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Public flag that blocks the tab buttons and the delete toggle while true; in this class only
     * refreshAdapter resets it.
     */
    public boolean isNetWork;
    @BindView(R.id.iv_allcheck)
    ImageView ivAllcheck;
    @BindView(R.id.tv_allcheck)
    TextView tvAllcheck;
    @BindView(R.id.ll_allcheck)
    LinearLayout llAllcheck;
    @BindView(R.id.btn_del)
    SuperButton btnDel;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.tv_back_right)
    TextView tvDel;
    @BindView(R.id.iv_back_left)
    ImageButton ivBackLeft;
    @BindView(R.id.tv_title_left)
    Button tvTitleLeft;
    @BindView(R.id.tv_title_right)
    Button tvTitleRight;
    /**
     * True while the bottom delete bar is shown; each change is passed to adapter.reset.
     */
    boolean isDelMode;
    /**
     * 记录当前选中的tab
     */
    int currentTab = 0;
    @Override
    protected int setLayout() {
        return R.layout.activity_topic_record;
    }
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        // The adapter is given the presenter's datas list, and refreshAdapter hands it no new
        // list, it only notifies.
        adapter = new TopicRecordAdapter(mContext, getMvpPresenter().datas);
        adapter.setOnAllCheckListener(this);
        wrapAdapter = new EmptyWrapper<>(adapter);
        View view = View.inflate(mContext, R.layout.empty_layout, null);//添加空布局
        // A view inflated with a null parent has no layout params, so match-parent is set here to
        // make the empty layout fill the list area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wrapAdapter.setEmptyView(view);
        rvContent.setAdapter(wrapAdapter);
        refresh.setOnRefreshLoadMoreListener(this);
    }
    @Override
    protected void onInvoke() {
        // autoRefresh shows the header and fires onRefresh, so the first load takes the same path
        // as a pull-to-refresh.
        refresh.autoRefresh();
    }
    @Override
    protected TopicRecordPresenter createPresenter() {
        return new TopicRecordPresenter(this);
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The second argument is false only here; pull-to-refresh and tab switches pass true.
        getMvpPresenter().request(currentTab, false);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().request(currentTab, true);
    }
    @Override
    public void refreshAdapter() {
        // Both spinners are finished because this callback does not know whether a refresh or a
        // load-more started it.
        wrapAdapter.notifyDataSetChanged();
        refresh.finishRefresh();
        refresh.finishLoadMore();
        isNetWork = false;
        // With no records left, delete mode is forced off so the bottom bar does not stay over the
        // empty view.
        if (ObjectUtil.isNullOrEmpty(adapter.getAll())) {
            refreshDel();
        }
    }
    @Override
    public void isAllCheck(boolean isAllCheck) {
        bottomAllCheck(isAllCheck);
    }
    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return refresh;
    }

    @OnClick({R.id.iv_back_left, R.id.ll_allcheck, R.id.btn_del, R.id.tv_back_right, R.id.tv_title_left, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_left:
                finish();
                break;
            case R.id.tv_back_right://删除
                // Delete mode is toggled only when records exist, so it cannot be entered on an
                // empty list.
                if (isNetWork)
                    return;
                if (!ObjectUtil.isNullOrEmpty(adapter.getAll())) {
                    resetDel();
                }
                break;
            case R.id.btn_del:
                // Only the checked records of the current tab are sent to the presenter; with none
                // checked, a toast asks the user to select first.
                if (adapter.hasCheckDel()){
                    getMvpPresenter().del(currentTab, adapter.getCheck());
                }else {
                    AppToast.showToast("请先选择要删除的记录！");
                }
                break;
            case R.id.ll_allcheck:
                // The label text serves as the state: "全选" means not everything is selected. For
                // example, after bottomAllCheck(true) sets "反选", the next tap calls
                // allCheck(false).
                if ("全选".equals(tvAllcheck.getText())) {
                    allCheck(true);
                } else {
                    allCheck(false);
                }
                break;
            case R.id.tv_title_left:
                // A tap on the tab that is already active, or during a load, does nothing.
                // Otherwise the left tab is set to white, the right to the accent colour, and tab
                // 0 is reloaded with a true refresh flag.
                if (currentTab == 0 || isNetWork) {
                    return;
                }
                currentTab = 0;
                tvTitleLeft.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
                getMvpPresenter().request(currentTab, true);
                break;
            case R.id.tv_title_right:
                // Mirror of the left tab: it selects tab 1 and swaps the two title colours.
                if (currentTab == 1 || isNetWork) {
                    return;
                }
                currentTab = 1;
                tvTitleLeft.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
                tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                getMvpPresenter().request(currentTab, true);
                break;
        }
    }

    /**
     * 全选
     */
    private void allCheck(boolean isAll) {
        // Updates the selection in the adapter, repaints the list, then syncs the bottom label and
        // icon.
        adapter.allCheck(isAll);
        wrapAdapter.notifyDataSetChanged();
        bottomAllCheck(isAll);
    }

    /**
     * 底部全选样式
     */
    private void bottomAllCheck(boolean isAll) {
        // Called both from a user tap and from the adapter's isAllCheck callback, so the bottom
        // bar follows selections made row by row.
        if (isAll) {
            tvAllcheck.setText("反选");
            ivAllcheck.setImageResource(R.drawable.dangqianxuanzhong);
        } else {
            tvAllcheck.setText("全选");
            ivAllcheck.setImageResource(R.drawable.dangqianweixuanzhong);
        }
    }

    /**
     * 重置
     */
    private void resetDel() {
        // Each entry into or exit from delete mode resets the bottom label to "全选", so no
        // select-all state carries over.
        isDelMode = !isDelMode;
        adapter.reset(isDelMode);
        wrapAdapter.notifyDataSetChanged();
        tvAllcheck.setText("全选");
        ivAllcheck.setImageResource(R.drawable.dangqianweixuanzhong);
        if (isDelMode) {
            llBottom.setVisibility(View.VISIBLE);
            tvDel.setText("取消");
        } else {
            llBottom.setVisibility(View.GONE);
            tvDel.setText("删除");
        }
    }

    /**
     * 刷新重置
     */
    private void refreshDel() {
        // Unlike resetDel, this does not toggle; it always leaves delete mode, even if it was
        // already off.
        isDelMode = false;
        adapter.reset(isDelMode);
        wrapAdapter.notifyDataSetChanged();
        tvAllcheck.setText("全选");
        ivAllcheck.setImageResource(R.drawable.dangqianweixuanzhong);
        llBottom.setVisibility(View.GONE);
        tvDel.setText("删除");
    }
}
