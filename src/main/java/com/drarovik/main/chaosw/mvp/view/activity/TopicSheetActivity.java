/*
 * Shows an answer-sheet grid of question cells, six per row, for the session held by TopicClient.
 * Other screens open it with startAction and a current index. Tapping a cell posts an IndexEvent
 * with that position on EventBus and closes the sheet. The TopicClient mode decides whether the
 * legend reads correct/wrong or current/done, and the adapter gets the same flag.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.event.IndexEvent;
import com.drarovik.main.chaosw.topic.SheetViewAdapter;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.fsjy.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题卡界面
 */
public class TopicSheetActivity extends MvpActivity implements MultiItemTypeAdapter.OnItemClickListener {
    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter, so null is returned.
        return null;
    }
    @BindView(R.id.iv_back_left)
    ImageView ivBack;
    @BindView(R.id.rv_sheet)
    RecyclerView rvSheet;
    private SheetViewAdapter mAdapter;
    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    boolean isCorrectMode;
    @Override
    protected int setLayout() {
        return R.layout.activity_topic_sheet;
    }
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // If the extra is missing, -1 is passed to the adapter unchanged.
        int current = getIntent().getIntExtra("current", -1);
        int mode = TopicClient.getInstance().getMode();
        // 这些模式下答题卡按正确/错误区分显示
        if (mode == 0 || mode == 1) {
            isCorrectMode = false;
        } else if (mode == 4 || mode == 5 || mode == 7 || mode == 8 || mode == 13) {
            isCorrectMode = true;
        } else {
            isCorrectMode = false;
        }
        if (isCorrectMode) {
            tvOne.setText("正确");
            tvTwo.setText("错误");
        } else {
            tvOne.setText("当前");
            tvTwo.setText("已做");
        }
        mAdapter = new SheetViewAdapter(mContext, isCorrectMode, current);
        // With 6 columns, a sheet of 20 questions makes 4 rows of 6, 6, 6 and 2 cells.
        rvSheet.setLayoutManager(new GridLayoutManager(mContext, 6, OrientationHelper.VERTICAL, false));
        rvSheet.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }
    @OnClick({R.id.iv_back_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_left:
                finish();
                break;
        }
    }
    /**
     * The "current" key must match the key initView reads.
     */
    public static void startAction(int current, Context mContext) {
        Intent intent = new Intent(mContext, TopicSheetActivity.class);
        intent.putExtra("current", current);
        mContext.startActivity(intent);
    }
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int postion) {
        // The cell's adapter position is posted as the index before finishing, so a subscriber on
        // the opening screen receives it.
        EventBus.getDefault().post(new IndexEvent(postion));
        finish();
    }
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int postion) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
