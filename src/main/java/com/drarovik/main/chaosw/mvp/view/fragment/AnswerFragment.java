/*
 * Shows a vertical list of answers loaded through AnswerPresenter, with reloads driven by the host
 * activity's pull-to-refresh layout and by EventBus messages. The adapter is built over the
 * presenter's data list, and refreshAdapter only notifies it and closes both indicators on the
 * host. The fragment registers on the bus in initView, unregisters in onDestroy, and requires its
 * host to be a MyCoursePlayActivity.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.mvp.presenter.AnswerPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.AnswersAdapter;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnswerFragment extends MvpFragment<AnswerPresenter> {
    @BindView(R.id.rv)
    RecyclerView rv;
    private AnswersAdapter answersAdapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void lazyLoad() {
        // Passing true is the same request the event handler sends when a message is not a
        // load-more.
        getMvpPresenter().getAskanswer(true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // The isRegistered guard keeps a repeated initView from calling register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intRecyclerView();
        intAdapter();
    }

    private void intAdapter() {
        answersAdapter = new AnswersAdapter(mActivity, R.layout.answers_iten1, getMvpPresenter().data);
        rv.setAdapter(answersAdapter);

    }

    private void intRecyclerView() {
        RecycleViewDivider mItemDecoration = new RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(mItemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected AnswerPresenter createPresenter() {
        return new AnswerPresenter(this);
    }

    @Override
    public void refreshAdapter() {
        // Both finish calls run whichever gesture started the request; the cast throws
        // ClassCastException if the host is any other activity.
        answersAdapter.notifyDataSetChanged();
        ((MyCoursePlayActivity) getActivity()).getSmartrefreshlayout().finishLoadMore();
        ((MyCoursePlayActivity) getActivity()).getSmartrefreshlayout().finishRefresh();
    }

    @Override
    public void onResume() {
        // After the superclass call, every resume asks the host layout to auto-refresh.
        super.onResume();
        ((MyCoursePlayActivity) getActivity()).getSmartrefreshlayout().autoRefresh();

    }

    @Subscribe
    public void onEventBusLoadMoreRefresh(EventBusMess eventBusMess) {
        // Only code 4 with index 2 is handled, so messages with other codes or indexes are
        // ignored; the boolean sent to the presenter is the inverse of isLoadMore.
        if (eventBusMess.code == 4) {
            if (eventBusMess.index == 2) {
                if (eventBusMess.isLoadMore) {
                    getMvpPresenter().getAskanswer(false);
                } else {
                    getMvpPresenter().getAskanswer(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
