/*
 * Shows the user's notes in a pull-to-refresh list with a select-and-delete mode, and hands all
 * data work to MyNotesPresenter. initView registers with EventBus, sets up the list, builds the
 * adapter over the presenter's data list and wires the clicks. onInvoke then starts an automatic
 * refresh, which calls getMyNote(true), while load-more calls getMyNote(false). The presenter
 * calls back through the IMyNotesView methods to change check state, delete mode and labels. Each
 * of those changes ends with notifyDataSetChanged on the EmptyWrapper rather than on NotesAdapter,
 * so the wrapper can switch between the rows and its empty view.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.mvp.presenter.MyNotesPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.NotesAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IMyNotesView;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的笔记
 */
public class MyNotesActivity extends MvpActivity<MyNotesPresenter> implements IMyNotesView, OnRefreshLoadMoreListener {

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.bt_delete)
    TextView btDelete;
    @BindView(R.id.cb)
    CheckBox checkBox;
    @BindView(R.id.bt_check)
    TextView btCheck;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(R.id.ll)
    LinearLayout linearLayout;


    /**
     * NotesAdapter reads the presenter's data list directly, so the presenter fills that list and
     * this activity only redraws it. emptyWrapper wraps the adapter and is the adapter actually
     * set on rv, so all notifications must go through it.
     */
    public NotesAdapter notesAdapter;
    public EmptyWrapper emptyWrapper;

    /**
     * Label texts for the select-all, invert-selection, cancel and delete states. The current
     * button text and action-bar text are exposed through getCheckTextView and
     * getMyActionBarRight.
     */
    public static  final  String CHECK_ALL = "全选";
    public static  final  String INVERTCHECK_ALL = "反选";
    public static  final  String CANCEL = "取消";
    public static  final  String DELETE = "删除";

    @Override
    protected int setLayout() {
        return R.layout.activity_my_notes;
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: inEvent uses notesAdapter and emptyWrapper, so intAdapter must run
        // before inEvent.
        this.intRecyclerView();
        this.intAdapter();
        this.inEvent();
        mb.setOnClickListener(this);
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        // autoRefresh shows the refresh header and fires onRefresh, which asks the presenter for
        // the first load.
        smartrefreshlayout.autoRefresh();
    }

    @SuppressLint("CheckResult")
    private void inEvent() {
        // The checkbox and the select text button do the same thing: both call the presenter's
        // checkIsAll and then redraw the list so the row check marks match the new selection.
        com.jakewharton.rxbinding2.view.RxView.clicks(checkBox).subscribe(view -> {
            ((MyNotesPresenter) getMvpPresenter()).checkIsAll();
            emptyWrapper.notifyDataSetChanged();
        });
        com.jakewharton.rxbinding2.view.RxView.
                clicks(btCheck).subscribe((Consumer<Object>) o -> {
                    ((MyNotesPresenter) getMvpPresenter()).checkIsAll();
                    emptyWrapper.notifyDataSetChanged();
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(btDelete).subscribe(view -> {
            // Whatever the adapter's delete() returns is passed straight to removeNote. This click
            // does not redraw the list itself.
            mvpPresenter.removeNote(notesAdapter.delete());
        });


        // An item click only redraws through the wrapper, which makes any selection change the
        // adapter made for that click visible.
        notesAdapter.setOnItemClickListener(() -> {
            emptyWrapper.notifyDataSetChanged();
        });

    }

    @Override
    public void clickListener(View view) {
        super.clickListener(view);
        // The right-hand action-bar text asks the presenter to toggle delete mode. The click is
        // ignored while the adapter holds no notes, so an empty list never enters that mode.
        if (view.getId() == R.id.tv_back_right) {
            if (notesAdapter.getSize() == 0) {
                return;
            }
            mvpPresenter.setDelete();
        }

    }

    private void intAdapter() {

        notesAdapter = new NotesAdapter(this, mvpPresenter.data);
        emptyWrapper = new EmptyWrapper(notesAdapter);
        // The wrapper shows this text and image in place of rows whenever NotesAdapter reports no
        // items.
        emptyWrapper.setEmptyView(setEmptyView("暂无笔记", R.drawable.wubijiwushitidatu));
        rv.setAdapter(emptyWrapper);
    }

    private void intRecyclerView() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        final RecycleViewDivider decoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(decoration);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected MyNotesPresenter createPresenter() {
        return new MyNotesPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // getMyNote gets false here on load-more and true from onRefresh on pull-down.
        mvpPresenter.getMyNote(false);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.getMyNote(true);
    }

    @Override
    public void refreshAdapter() {
        emptyWrapper.notifyDataSetChanged();
        // Both finish calls run on every response, so whichever indicator is active, refresh or
        // load-more, stops.
        smartrefreshlayout.finishLoadMore();//结束加载更多
        smartrefreshlayout.finishRefresh();//结束刷新
    }

    @Override
    public void setCheckTextView(String str) {
        btCheck.setText(str);
    }

    @Override
    public String getCheckTextView() {
        return btCheck.getText().toString();
    }

    @Override
    public void allCheck() {
        notesAdapter.allCheck();
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void allInvertCheck() {
        notesAdapter.allInvertCheck();
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void delete(boolean isDelete) {
        // Switches the adapter into or out of its delete mode, then redraws through the wrapper.
        notesAdapter.setDelete(isDelete);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void setCheckBox(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    @Override
    public void setLinearLayout(int visibility) {
        linearLayout.setVisibility(visibility);
    }

    @Override
    public void setMyActionBarRight(String rightTitle) {
        mb.setTvRight(rightTitle);
    }

    @Override
    public String getMyActionBarRight(){
        return mb.getTvRight().toString();
    }
    @Override
    public SmartRefreshLayout getSmartrefreshlayout() {
        return smartrefreshlayout;
    }

    @Subscribe
    public void payUrlEventBusMessg(EventBusMess mess) {

        if (mess != null) {
            // Only non-null messages with code 3 are handled, and their less_id and already_time
            // are forwarded to getPayUrl. Every other code is ignored.
            if (mess.code == 3) {
                mvpPresenter.getPayUrl(mess.less_id, mess.already_time);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so EventBus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }
}
