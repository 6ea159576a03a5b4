/*
 * Shows one type of exam paper for a subject as a list with pull-to-refresh and load-more. The
 * arguments set in startAction are read in onCreate, and onViewCreated builds the list, wraps its
 * adapter in an EmptyWrapper over the shared papers list, and loads page 1. request fetches a
 * page. On success it commits the page number, replaces or extends papers, and tells the refresh
 * layout whether more pages remain. refreshAdapter redraws the list and ends whichever spinner is
 * running.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseFragment;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.drarovik.main.chaosw.mvp.view.adapter.PaperTableAdapter;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表 of one type (模拟考试 2, 历年真题 1) of a subject, page by page.
 */
public class PaperTableFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private static final String TYPE = "type";
    private static final String BUY = "buy";
    private static final String SUBJECT_ID = "subject_id";
    /** 每页试卷数 */
    private static final int LIMIT = 10;

    private SmartRefreshLayout refresh;
    private EmptyWrapper mEmptyWrapper;
    /**
     * The one list the adapter reads. It is only cleared and appended to, never replaced, so the
     * adapter sees every change.
     */
    private final List<PaperBean> papers = new ArrayList<>();
    private int type;
    private boolean buy;
    private String subjectId;
    /**
     * The last page loaded successfully. It starts at 1 and changes only on success, so a failed
     * load-more asks for the same next page again.
     */
    private int page = 1;

    public static PaperTableFragment startAction(int type, boolean buy, String subjectId) {
        PaperTableFragment fragment = new PaperTableFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putBoolean(BUY, buy);
        args.putString(SUBJECT_ID, subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: type 0, buy false and subjectId null.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            buy = getArguments().getBoolean(BUY);
            subjectId = getArguments().getString(SUBJECT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paper_table, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This id comes from the fsjy R class, unlike the other ids here, so that resource set
        // must be part of the build.
        refresh = view.findViewById(com.drarovik.main.fsjy.R.id.refresh);
        RecyclerView rvPaper = view.findViewById(R.id.rv_content);
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_bank_item_divider));
        rvPaper.addItemDecoration(divider);
        rvPaper.setLayoutManager(new LinearLayoutManager(getContext()));
        // the rows open screens of their own, so they are given the activity
        mEmptyWrapper = new EmptyWrapper(new PaperTableAdapter(getActivity(), buy, papers, type));
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, rvPaper, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText("暂无试卷");
        mEmptyWrapper.setEmptyView(emptyView);
        rvPaper.setAdapter(mEmptyWrapper);
        refresh.setOnRefreshLoadMoreListener(this);
        request(true);
    }

    /** 刷新 (first page, replacing the list) or 加载更多 (the next page, appended). */
    private void request(boolean isRefresh) {
        // Example: after pages 1 and 2 have loaded, page is 2, so load-more asks for 3, while
        // refresh asks for 1 again.
        final int next = isRefresh ? 1 : page + 1;
        addSubscribe(HttpClient.getRxRestService().getPaperList(next, subjectId, type, LIMIT),
                new BaseObserver<PageBean<List<PaperBean>>>(this) {
                    @Override
                    protected void onSuccees(PageBean<List<PaperBean>> data) {
                        // page moves forward only here, once the response has arrived, so it never
                        // counts a page that failed.
                        page = next;
                        if (isRefresh) {
                            papers.clear();
                            // Turns load-more back on if an earlier last page had shut it off.
                            refresh.resetNoMoreData();
                        }
                        if (data.getList() != null) {
                            papers.addAll(data.getList());
                        }
                        refreshAdapter();
                        // Example: page 3 of page_total 3 stops load-more. A response with
                        // page_total 0 also counts as the last page, because 1 >= 0.
                        if (page >= data.getPage_total()) {
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Toast(msg);
                        // Called on failure too, so the spinner stops and the empty view can show.
                        refreshAdapter();
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    @Override
    public void refreshAdapter() {
        // Both animations are finished, because request does not record whether a refresh or a
        // load-more started it.
        mEmptyWrapper.notifyDataSetChanged();
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        request(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        request(false);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return refresh;
    }
}
