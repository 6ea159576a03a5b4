/*
 * Displays the presenter's catalog list in a RecyclerView and forwards each lesson's download tap
 * to BoughtDirectoryPresenter.getPayUrl. It subscribes to sticky EventBus messages from onCreate
 * until onDestroy and redraws the list when a code-1 message carries state "1" or "-1". Nothing is
 * fetched on lazy load, and refreshAdapter just notifies the adapter.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.presenter.BoughtDirectoryPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.BoughtDirectoryAdapter2;
import com.drarovik.main.chaosw.mvp.view.iview.IBoughtDirectoryView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoughtDirectoryFragment extends MvpFragment<BoughtDirectoryPresenter> implements IBoughtDirectoryView {

    private static final String ARG_PARAM1 = "param1";
    private BoughtDirectoryAdapter2 boughtDirectoryAdapter2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    public BoughtDirectoryFragment() {
    }

    public static DirectoryFragment newInstance(String param1) {
        DirectoryFragment fragment = new DirectoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_bought_directory;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, before the view exists, means a sticky message already posted
        // is delivered at once, possibly before initView has created the adapter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // The adapter must exist before intEvent attaches its download listener, so this order
        // matters.
        intExpandableListView();
        intEvent();
    }

    private void intEvent() {
        boughtDirectoryAdapter2.setDownVideoOnClickListener(new BoughtDirectoryAdapter2.DownVideoOnClickListener() {
            @Override
            public void downVideo(LessonsBean lessonsBean) {
                // The tapped lesson is handed to the presenter unchanged.
                mvpPresenter.getPayUrl(lessonsBean);
            }
        });
    }

    private void intExpandableListView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        boughtDirectoryAdapter2 = new BoughtDirectoryAdapter2(getContext(), mvpPresenter.catalog);
        recyclerView.setAdapter(boughtDirectoryAdapter2);
        // With nested scrolling disabled, scroll and fling gestures on this list are not shared
        // with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }



    @Override
    protected BoughtDirectoryPresenter createPresenter() {
        return new BoughtDirectoryPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refreshAdapter() {
        boughtDirectoryAdapter2.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void reventBusMessg(EventBusMess eventBusMess) {
        // Sticky delivery runs on the main thread, which notifyDataSetChanged needs; messages with
        // other codes or states are ignored.
        if (eventBusMess != null)
            if (eventBusMess.code == 1) {
                if ("1".equals(eventBusMess.state) || "-1".equals(eventBusMess.state)) {
                    getAdapter().notifyDataSetChanged();
                }
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public BoughtDirectoryAdapter2 getAdapter() {
        // Before initView sets the field, a new adapter over the same catalog is returned; it is
        // not attached to recyclerView, so notifying it changes nothing on screen.
        if (this.boughtDirectoryAdapter2 != null) {
            return this.boughtDirectoryAdapter2;
        } else {
            return new BoughtDirectoryAdapter2(getContext(), mvpPresenter.catalog);
        }
    }


}
