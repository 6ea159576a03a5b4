package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.WrongRecordBean;
import com.drarovik.main.chaosw.mvp.presenter.TopicListPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.TopicListAdapter;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 试题列表: the questions of one kind of wrong question (type 4, the kind passed in) or the
 * collected questions (type 5), page by page. A question opens TopicActivity in the same mode,
 * where it can be removed from the wrong questions or its collection cancelled; the list is
 * loaded again on coming back.
 */
public class TopicListActivity extends MvpActivity<TopicListPresenter> implements OnRefreshLoadMoreListener {

    /** 错题 */
    public static final int TYPE_WRONG = 4;
    /** 收藏 */
    public static final int TYPE_COLLECT = 5;

    /**
     * Key of the list type, TYPE_WRONG or TYPE_COLLECT.
     */
    private static final String TYPE = "type";
    /**
     * Key of the WrongRecordBean for the kind of wrong question.
     */
    private static final String BEAN = "bean";

    private MyActionBar mb;
    private SmartRefreshLayout refresh;
    private TopicListAdapter adapter;
    private BaseEmptyAdapter<TopicBean> emptyAdapter;
    private int type;
    /**
     * This is null when started without a bean, as the collection list always is.
     */
    private WrongRecordBean wrongType;

    /**
     * Used for TYPE_COLLECT. With no bean, requests send 0 as the wrong-question kind.
     */
    public static void startAction(Context context, int type) {
        context.startActivity(new Intent(context, TopicListActivity.class).putExtra(TYPE, type));
    }

    /**
     * @param bean the kind of wrong question whose questions are listed
     */
    public static void startAction(Context context, int type, WrongRecordBean bean) {
        context.startActivity(new Intent(context, TopicListActivity.class).putExtra(TYPE, type).putExtra(BEAN, bean));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // With no type extra the page falls back to the collection.
        type = getIntent().getIntExtra(TYPE, TYPE_COLLECT);
        wrongType = (WrongRecordBean) getIntent().getSerializableExtra(BEAN);
        mb = findViewById(R.id.mb);
        mb.setOnClickListener(this);
        // In wrong mode without a bean, the title is null.
        mb.setTitle(type == TYPE_COLLECT ? "我的收藏" : wrongType == null ? null : wrongType.getName());
        refresh = findViewById(R.id.smartrefreshlayout);
        refresh.setOnRefreshLoadMoreListener(this);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        adapter = new TopicListAdapter(mContext);
        // Rows are written through emptyAdapter (replaceAll and addAll), never through adapter
        // directly.
        emptyAdapter = new BaseEmptyAdapter<>(adapter, setEmptyView("暂无试题！", R.drawable.wukechengdatu));
        rv.setAdapter(emptyAdapter);
    }

    @Override
    protected void onInvoke() {
        // TopicActivity shows "remove wrong question" in mode 4 and drops a question whose
        // collection is cancelled in mode 5
        TopicClient.getInstance().setMode(type);
        // autoRefresh goes through the listener set in initView, so the first page is loaded
        // exactly as a pull would load it.
        refresh.autoRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from practising: what was removed there is gone from the list too
        refresh.autoRefresh();
    }

    @Override
    protected TopicListPresenter createPresenter() {
        return new TopicListPresenter(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 0 stands for "no kind" when there is no bean. true asks for the first page.
        getMvpPresenter().request(type, wrongType == null ? 0 : wrongType.getType(), true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // false asks for the page after the last one loaded.
        getMvpPresenter().request(type, wrongType == null ? 0 : wrongType.getType(), false);
    }

    /**
     * 返回试题
     *
     * @param refresh true: the first page, in place of the list; false: the next page, appended
     */
    public void returnTopics(List<TopicBean> topics, boolean refresh) {
        // A refresh replaces the list whatever arrives. A load-more with a null page adds nothing.
        if (refresh) {
            emptyAdapter.replaceAll(topics);
        } else if (topics != null) {
            emptyAdapter.addAll(topics);
        }
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return refresh;
    }
}
