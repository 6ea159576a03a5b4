/*
 * Lists the user's messages with pull-to-refresh and a delete mode. On open it builds the adapter
 * over the presenter's data list, wraps it in BaseEmptyAdapter for the empty layout, and starts a
 * refresh that calls requestData(true). refreshAdapter then redraws the list and stops the
 * spinners. The text of two controls doubles as state: the right-hand label decides whether delete
 * mode is entered or left, and btCheck's label decides whether every message is checked or
 * unchecked.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.MyMessagePresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MyMessageAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IMyMessageView;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 消息
 */
public class MyMessageActivity extends MvpActivity<MyMessagePresenter> implements IMyMessageView, OnRefreshLoadMoreListener {

    @BindView(R.id.actionbar)
    MyActionBar actionbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.tv_back_right)
    public TextView tvDel;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.cb_allselect)
    CheckBox cbAllselect;
    @BindView(R.id.bt_check)
    TextView btCheck;
    @BindView(R.id.bt_delete)
    TextView btDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    MyMessageAdapter messageAdapter;
    BaseEmptyAdapter emptyAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //设置适配器
        messageAdapter = new MyMessageAdapter(mContext, mvpPresenter.data);
        messageAdapter.setOnMessageClick((bean, i) -> mvpPresenter.readMessage(bean, i));
        emptyAdapter = new BaseEmptyAdapter(messageAdapter, R.layout.empty_layout);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        rvContent.setAdapter(emptyAdapter);
        //初始化smart
        refresh.setOnRefreshLoadMoreListener(MyMessageActivity.this);
        // With load-more off, only a pull-down refresh reaches the listener, which calls
        // requestData(true).
        refresh.setEnableLoadMore(false);
        actionbar.setOnClickListener(this);
        // Starts a refresh from code, which reaches onRefresh and loads the first page without a
        // user gesture.
        refresh.autoRefresh();
    }


    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        // The wrapper is notified, not messageAdapter, so it can show or hide the empty layout.
        // Both finish calls are made so that whichever indicator is running stops.
        emptyAdapter.notifyDataSetChanged();
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }


    @Override
    protected MyMessagePresenter createPresenter() {
        return new MyMessagePresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mvpPresenter.requestData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.requestData(true);
    }

    @OnClick({R.id.cb_allselect, R.id.bt_check, R.id.bt_delete,R.id.tv_back_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The checkbox and the button share one path, and both act on btCheck's label rather
            // than on the checkbox's own checked state. The label then decides the checkbox's
            // state, so the two stay in step.
            case R.id.cb_allselect:
            case R.id.bt_check:
                checkIsAll(btCheck.getText().toString());
                break;
            case R.id.bt_delete:
                mvpPresenter.del(messageAdapter.getSelectData());
                break;
            case R.id.tv_back_right:
                // With no messages the toggle does nothing, so delete mode cannot be entered on an
                // empty list.
                if (ObjectUtil.isNullOrEmpty(mvpPresenter.data)) {
                    return;
                }
                switchDelStatus((TextView) view);
                break;
        }
    }

    /**
     * Only the two exact labels act. "全选" checks every item through the presenter and flips the
     * label to "反选"; "反选" reverses that. Any other text leaves everything unchanged.
     */
    private void checkIsAll(String s) {
        if ("全选".equals(s)) {
            mvpPresenter.allCheck(true);
            emptyAdapter.notifyDataSetChanged();
            btCheck.setText("反选");
            cbAllselect.setChecked(true);
        } else if ("反选".equals(s)) {
            mvpPresenter.allCheck(false);
            emptyAdapter.notifyDataSetChanged();
            btCheck.setText("全选");
            cbAllselect.setChecked(false);
        }
    }

    /**
     * The label is the mode: "删除" enters delete mode and "取消" leaves it; any other text is
     * ignored.
     */
    private void switchDelStatus(TextView view) {
        if ("删除".equals(view.getText().toString())) {
            showDel(view);
        } else if ("取消".equals(view.getText().toString())) {
            hideDel(view);
        }
    }

    /**
     * Clears the adapter's isDelete flag and redraws through the wrapper so the rows pick up the
     * change, then hides llBottom.
     */
    public void hideDel(TextView view) {
        view.setText("删除");
        messageAdapter.isDelete = false;
        emptyAdapter.notifyDataSetChanged();
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Mirror of hideDel: it sets isDelete, relabels the toggle to "取消" and shows llBottom.
     */
    public void showDel(TextView view) {
        view.setText("取消");
        messageAdapter.isDelete = true;
        emptyAdapter.notifyDataSetChanged();
        llBottom.setVisibility(View.VISIBLE);
    }
}
