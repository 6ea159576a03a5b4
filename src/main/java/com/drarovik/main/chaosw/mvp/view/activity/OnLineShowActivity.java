/*
 * Shows the user's live lessons in a pull-to-refresh list and reacts to taps on a lesson's button.
 * Each onResume starts a refresh, and the refresh callback asks the presenter for data. The
 * presenter's answer arrives in returnMyOnlineShow, which fills the adapter behind an empty-view
 * wrapper. Taps reach the activity as LiveEvent posts on EventBus, so it registers in initView and
 * unregisters in onDestroy. liveEvent then hands the lesson to the presenter, which opens a live
 * room or fetches a replay address depending on the lesson state.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.event.LiveEvent;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.model.OnLineBean;
import com.drarovik.main.chaosw.mvp.presenter.OnLinePresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.OnLineShowAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IonLineshowView;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 我的直播课: the live lessons of the classes the user bought. A lesson on air opens its live
 * room, a finished one its replay; one not started yet only says so.
 */
public class OnLineShowActivity extends MvpActivity<OnLinePresenter> implements IonLineshowView, OnRefreshListener {

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;

    private OnLineShowAdapter onLineShowAdapter;
    /**
     * Wraps the adapter and is the adapter the RecyclerView holds; it shows the 暂无直播课 view while
     * the inner adapter has no items.
     */
    private EmptyWrapper emptyWrapper;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, OnLineShowActivity.class));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_on_line_show;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mb.setOnClickListener(this);
        smartrefreshlayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; the whole list is loaded in one go, with no paging.
        smartrefreshlayout.setEnableLoadMore(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        onLineShowAdapter = new OnLineShowAdapter(this, R.layout.onlineshow_item1);
        emptyWrapper = new EmptyWrapper(onLineShowAdapter);
        emptyWrapper.setEmptyView(setEmptyView("暂无直播课", R.drawable.wukechengdatu));
        rv.setAdapter(emptyWrapper);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the states and the replay progress change while the screen is away
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected OnLinePresenter createPresenter() {
        return new OnLinePresenter(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Runs on each autoRefresh from onResume and on each manual pull; the result comes back
        // through returnMyOnlineShow.
        mvpPresenter.request();
    }

    @Override
    public void returnMyOnlineShow(List<OnLineBean> data) {
        onLineShowAdapter.replaceAll(data);
        // The wrapper is notified, not the inner adapter, because the RecyclerView observes the
        // wrapper, and the wrapper must switch between the empty view and the rows.
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }

    /**
     * 课时按钮: 1 on air, 2 not started, 0 and 3 finished (its replay).
     */
    @Subscribe
    public void liveEvent(LiveEvent liveEvent) {
        LessonsBean bean = liveEvent.bean;
        // A state outside 0 to 3 matches no case, so the tap does nothing.
        switch (bean.getState()) {
            case 1:
                // Opening the live room needs only the lesson id, while the replay branch passes
                // the whole bean.
                mvpPresenter.tolive(bean.getId());
                break;
            case 2:
                Toast("直播暂未开始");
                break;
            case 0:
            case 3:
                mvpPresenter.getPayUrl(bean);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
