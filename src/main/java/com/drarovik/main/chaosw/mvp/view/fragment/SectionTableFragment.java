/*
 * Shows a subject's chapters as an expandable tree in a ListView, with pull-to-refresh only.
 * ButterKnife binds the views in onCreateView, and onDestroyView releases them. onViewCreated
 * builds the adapter and requests the chapters, and every refresh repeats that request. A response
 * replaces the whole tree.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseFragment;
import com.drarovik.main.chaosw.mvp.model.SectionBean;
import com.drarovik.main.chaosw.mvp.view.adapter.SectionTreeAdapter;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.net.HttpClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节题库: the chapter tree of a subject; a knowledge point is practised from its row (bought, or
 * free).
 */
public class SectionTableFragment extends BaseFragment implements OnRefreshListener {

    private static final String BUY = "buy";
    private static final String SUBJECT_ID = "subject_id";

    @BindView(R.id.list_section)
    ListView listSection;
    @BindView(com.drarovik.main.fsjy.R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.empty_rootview)
    View empty;

    private Unbinder unbinder;
    private SectionTreeAdapter<SectionBean> mAdapter;
    private boolean buy;
    private String subjectId;

    public static SectionTableFragment startAction(boolean buy, String subjectId) {
        SectionTableFragment fragment = new SectionTableFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUY, buy);
        args.putString(SUBJECT_ID, subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            buy = getArguments().getBoolean(BUY);
            subjectId = getArguments().getString(SUBJECT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_table, container, false);
        // The unbinder is kept so onDestroyView can release the bound views; they are valid only
        // between these two calls.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The SectionTreeAdapter constructor declares IllegalAccessException. Rethrowing it
        // unchecked stops the view setup, rather than letting it continue with mAdapter null.
        try {
            // chapters shown closed: a tap opens one
            mAdapter = new SectionTreeAdapter<>(listSection, getContext(), 0, buy);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        listSection.setAdapter(mAdapter);
        // The ListView shows this view whenever the adapter reports no rows.
        listSection.setEmptyView(empty);
        // All chapters arrive in one response, so only pull-to-refresh is enabled.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(this);
        request();
    }

    private void request() {
        addSubscribe(HttpClient.getRxRestService().getSection(subjectId), new BaseObserver<List<SectionBean>>(this) {
            @Override
            protected void onSuccees(List<SectionBean> sections) {
                try {
                    // A null response is replaced by an empty list, so setDatas always gets a list
                    // and the old tree is cleared.
                    mAdapter.setDatas(sections != null ? sections : new ArrayList<>());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // On failure the previous tree stays as it was, and only the message is shown.
                Toast(msg);
            }

            @Override
            protected void onFinish() {
                // Neither onSuccees nor onFailure ends the refresh; this is the only place it is
                // finished.
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        request();
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return refresh;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a repeated call harmless. The binding is released
        // once, and unbind is never called twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
