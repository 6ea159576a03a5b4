/*
 * Shows a list of notes inside a MyCoursePlayActivity, and that activity's SmartRefreshLayout
 * drives loading. Lists are requested from NotesPresenter with getMyNote(true) for a fresh load
 * and getMyNote(false) for the next page. That happens on lazyLoad or when an EventBusMess with
 * code 4 and index 1 arrives. refreshAdapter then redraws the list and stops both the refresh and
 * load-more animations on the host. The fragment registers with EventBus when its view is built
 * and unregisters in onDestroy.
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
import com.drarovik.main.chaosw.mvp.presenter.NotesPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.NotesAdapter;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的笔记fragment
 */
public class NotesFragment extends MvpFragment<NotesPresenter> {

    @BindView(R.id.rv)
    RecyclerView rv;





    private NotesAdapter notesAdapter;


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;


    /**
     * The strings go into the arguments Bundle rather than fields, so they survive the system
     * recreating the fragment through the empty constructor below.
     */
    public static NotesFragment newInstance(String param1, String param2) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NotesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_notes;
    }

    @Override
    protected void lazyLoad() {
        // The first load asks for a fresh list, the same call a pull-down refresh makes.
        mvpPresenter.getMyNote(true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View contentView) {
        // The guard stops a second register when the view is rebuilt while the fragment lives,
        // since EventBus throws on registering the same subscriber twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)){
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        intRecyclerView();
        intAdapter();
        intEvent();
    }

    private void intEvent() {
    }

    private void intAdapter() {
        // The adapter is given the presenter's data list, so mvpPresenter must already exist here.
        // refreshAdapter only notifies, so new notes have to show up through that list.
        notesAdapter = new NotesAdapter(mActivity, mvpPresenter.data);
        rv.setAdapter(notesAdapter);
    }

    private void intRecyclerView() {
        RecycleViewDivider recycleViewDivider=new RecycleViewDivider(mActivity,1);
        recycleViewDivider.setDrawable(ContextCompat.getDrawable(mActivity,R.drawable.question_bank_item_divider));
        rv.addItemDecoration(recycleViewDivider);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected NotesPresenter createPresenter() {
        return new NotesPresenter(this);
    }

    @Override
    public void refreshAdapter() {
        // The host must be a MyCoursePlayActivity or these casts throw ClassCastException. Both
        // finish calls run because this callback ends either kind of load.
        notesAdapter.notifyDataSetChanged();
        ((MyCoursePlayActivity)getActivity()).getSmartrefreshlayout().finishLoadMore();
        ((MyCoursePlayActivity)getActivity()).getSmartrefreshlayout().finishRefresh();
    }

    @Override
    public void onResume() {
        // Starts a refresh on the host's layout each time the fragment resumes.
        super.onResume();
        ((MyCoursePlayActivity)getActivity()).getSmartrefreshlayout().autoRefresh();
    }

    /**
     * 下拉刷新,加载更多
     * @param eventBusMess
     */
    @Subscribe
    public void onEventBusLoadMoreRefresh(EventBusMess eventBusMess){
        // Events with any other code or index are ignored. isLoadMore true leads to
        // getMyNote(false) for the next page, and false leads to getMyNote(true) for a fresh list.
        if (eventBusMess.code==4&&eventBusMess.index==1){
            if (eventBusMess.isLoadMore){
                mvpPresenter.getMyNote(false);
            }else {
                mvpPresenter.getMyNote(true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register made in initView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
