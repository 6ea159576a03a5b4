/*
 * Shows the results of a finished quiz or exam as one scrolling RecyclerView built from stacked
 * vlayout sub-adapters. The sections are a score summary, optional knowledge-point rows, an
 * optional ranking row, an answer sheet grid and optional course recommendations. The result data
 * arrives as a sticky EventBus TopicResultEvent posted by startAction and delivered to handleEvent
 * once onCreate registers the activity. It is kept across recreation through onSaveInstanceState.
 * The answer sheet and the two review buttons reconfigure the shared TopicClient singleton before
 * opening TopicActivity. Reviewing only wrong answers swaps the client's question list, and
 * onStart puts the full list back on return.
 */
package com.drarovik.main.chaosw.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.allen.library.SuperButton;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseDelegateAdapter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.mvp.presenter.TopicResultPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.iview.ITopicResultView;
import com.drarovik.main.chaosw.util.ActivityManager;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.CircleProgress;
import com.drarovik.main.chaosw.widget.CircleTextImageView;
import com.drarovik.main.chaosw.widget.MyActionBar;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 测验结果页面
 */

public class TopicResultActivity extends MvpActivity<TopicResultPresenter> implements ITopicResultView {
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(com.drarovik.main.fsjy.R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.sbt_check_all)
    SuperButton sbtCheckAll;
    @BindView(R.id.sbt_check_error)
    SuperButton sbtCheckError;
    /**
     * Result data for the screen, set by handleEvent or restored from the saved bundle in
     * initView. It can stay null, so the section builders read it through getEvent instead of
     * directly.
     */
    private TopicResultEvent event;

    /**
     * 总计，最上面的相当于WindowItem
     */
    public static final int STAT = 0;
    /**
     * 考点掌握情况
     */
    public static final int TESTCENTRE = 1;
    /**
     * 最高分排名
     */
    public static final int RANKING = 2;
    /**
     * 答题卡
     */
    public static final int SHEET = 3;
    /**
     * 课程推荐
     */
    public static final int RECOMMEND = 4;
    /**
     * title
     */
    public static final int TITLE = 5;
    /**
     * Sub-adapters in display order. They are handed to the DelegateAdapter in one setAdapters
     * call at the end of initAdapter, so the order of the add calls is the order of the sections
     * on screen.
     */
    private List<DelegateAdapter.Adapter> mAdapters;
    /**
     * Bundle key under which onSaveInstanceState stores the event and initView reads it back.
     */
    public static final String TOPICRESULTACTIVITYCACHEKEY = "TopicResultActivityCacheKey";

    /**
     * Because the subscription is sticky, the last TopicResultEvent posted by startAction is still
     * delivered when onCreate registers this activity, even though it was posted before the
     * activity existed.
     */
    @Subscribe(sticky = true)
    public void handleEvent(TopicResultEvent _event) {
        this.event = _event;
    }

    /**
     * Never returns null: with no event it returns a fresh empty TopicResultEvent, so bind code
     * needs no null checks. The fallback is a new object on each call and is not stored in event.
     */
    public TopicResultEvent getEvent() {
        return null != event ? event : new TopicResultEvent();
    }

    /**
     * @param event            题目的一次考试结束回调的数据，针对当前试卷、试题
     * @param context          启动本页面的Activity
     * @param isReleaseContext 是否结束上一个Context
     */
    public static void startAction(TopicResultEvent event, Activity context, boolean isReleaseContext) {
        // A null or empty event is not posted, so the new screen gets whichever sticky
        // TopicResultEvent was posted earlier, or the empty fallback from getEvent.
        if (!ObjectUtil.isNullOrEmpty(event))
            EventBus.getDefault().postSticky(event);
        context.startActivity(new Intent(context, TopicResultActivity.class));
        // With isReleaseContext the caller is finished right after the start request, so pressing
        // back from the result screen cannot return to it.
        if (isReleaseContext) {
            context.finish();
        }
    }

    /**
     * Same launch, but the calling activity stays open.
     */
    public static void startAction(TopicResultEvent event, Activity context) {
        startAction(event, context, false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_topic_result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before super.onCreate so the sticky event is already in event while
        // the base class sets up. The isRegistered check avoids the exception EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //恢复查看错题前保存的完整试题列表
        List<TopicBean> behindTopic = TopicClient.getInstance().getBehindTopic();
        // Runs each time the screen becomes visible, including after the wrong-answers review
        // replaced the client's topic list. A null or empty saved list leaves the current list
        // alone. The saved list is not cleared here, so later starts restore it again.
        if (!ObjectUtil.isNullOrEmpty(behindTopic))
            TopicClient.getInstance().setmTopic(behindTopic);
    }

    @Override
    protected void initView(@Nullable Bundle save) {
        //从保存的状态中恢复结果数据
        if (null != save && null == event)
            event = (TopicResultEvent) save.get(TOPICRESULTACTIVITYCACHEKEY);
        // The bundle above is read only while event is still null, so a sticky event delivered in
        // onCreate takes priority over saved state.
        mAdapters = new LinkedList<>();
        initAdapter();
    }

    /**
     * init Adapter for delegateadapter
     */
    private void initAdapter() {
        // Sections are appended top to bottom: summary, mastery title and rows, ranking, answer
        // sheet title and grid, then course title and rows.
        DelegateAdapter adapter = initRecyclerView(rvContent);
        BaseDelegateAdapter statAdapter = initStatAdapter();
        mAdapters.add(statAdapter);

        // The mastery title and its rows are added together, and only when the event has a
        // non-empty site list.
        if (!ObjectUtil.isNullOrEmpty(getEvent().getSiteBeans())) {
            BaseDelegateAdapter testcentreTitle = initTitle("考点掌握情况", false);
            mAdapters.add(testcentreTitle);
            BaseDelegateAdapter testcentreAdapter = initTestcentreAdapter();
            mAdapters.add(testcentreAdapter);
        }

        // The ranking row needs both is_paper and isHasInfo. For example, a result with is_paper
        // false never shows it, whatever its ranking fields hold.
        if (getEvent().is_paper) {
            if (getEvent().isHasInfo()) {
                BaseDelegateAdapter rankingAdapter = initRankingAdapter();
                mAdapters.add(rankingAdapter);
            }
        }

        // The answer sheet is always present. Its title is the only one built with showClassify
        // true, which makes the ll_sheet_classify view visible.
        BaseDelegateAdapter sheetTitle = initTitle("答题卡", true);
        mAdapters.add(sheetTitle);
        BaseDelegateAdapter sheetAdapter = initSheetAdapter();
        mAdapters.add(sheetAdapter);
        if (!ObjectUtil.isNullOrEmpty(getEvent().getCourses())) {
            BaseDelegateAdapter courseTitle = initTitle("课程推荐", false);
            mAdapters.add(courseTitle);
            BaseDelegateAdapter recommendAdapter = initRecommendAdapter();
            mAdapters.add(recommendAdapter);
        }

        // All sections are attached in a single setAdapters call, followed by a layout request so
        // the new content is measured.
        adapter.setAdapters(mAdapters);
        rvContent.requestLayout();
    }

    @Override
    protected TopicResultPresenter createPresenter() {
        return new TopicResultPresenter(this);
    }

    @Override
    public DelegateAdapter initRecyclerView(RecyclerView rvContent) {
        // One pool shared by every section, with a cap per view type. For example, at most one
        // spare STAT view is kept, but up to 500 SHEET cells.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvContent.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(STAT, 1);
        viewPool.setMaxRecycledViews(RANKING, 1);
        viewPool.setMaxRecycledViews(TITLE, 5);
        viewPool.setMaxRecycledViews(TESTCENTRE, 50);
        viewPool.setMaxRecycledViews(RECOMMEND, 10);
        viewPool.setMaxRecycledViews(SHEET, 500);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, false);
        rvContent.setAdapter(adapter);
        return adapter;
    }


    @Override
    public BaseDelegateAdapter initTitle(final String title, final boolean showClassify) {
        // A one-item title row. showClassify toggles ll_sheet_classify, so the same layout serves
        // all three section headers.
        return new BaseDelegateAdapter(TopicResultActivity.this, new LinearLayoutHelper(), R.layout.base_view_title, 1, TITLE) {
            @Override
            public void onBindViewHolder(com.zhy.adapter.recyclerview.base.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setVisible(R.id.ll_sheet_classify, showClassify);
                holder.setText(com.drarovik.main.fsjy.R.id.tv_title, title);
            }
        };
    }

    @Override
    public BaseDelegateAdapter initTestcentreAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        // 10 dp side margins with no top or bottom margin, the same as the recommend and sheet
        // sections.
        helper.setMargin(SizeUtils.dp2px(10.0F), 0, SizeUtils.dp2px(10.0F), 0);
        helper.setPadding(0, 0, 0, 0);

        // One row per site bean. The count is taken from the list size when the adapter is built,
        // and each bind reads the bean at the same position through getEvent().
        return new BaseDelegateAdapter(this, helper, R.layout.testcentre_child_item, getEvent().getSiteBeans().size(), TESTCENTRE) {
            @Override
            public void onBindViewHolder(com.zhy.adapter.recyclerview.base.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                super.onBindViewHolder(holder, position);
                final SiteBean bean = getEvent().getSiteBeans().get(position);
                holder.setText(R.id.tv_name, bean.getName());
                // For a bean with 10 items and 7 correct, the row shows 共10题 and 做对7题. Accuracy
                // and mastery are shown as the bean returns them.
                holder.setText(R.id.tv_total, "共" + bean.getItem_num() + "题");
                holder.setText(R.id.tv_correct, "做对" + bean.getCorrect() + "题");
                holder.setText(R.id.tv_accuracy, "正确率" + bean.getAccuracy());
                holder.setText(R.id.tv_grasp, bean.getMasteryDegree());
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRankingAdapter() {
        // A single row: the top score with a 分 suffix, and the user's place as my/total, for
        // example 3/120.
        return new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.ranking_item, 1, RANKING) {
            @Override
            public void onBindViewHolder(com.zhy.adapter.recyclerview.base.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.tv_ranking_max, getEvent().getTop_score() + "分");
                holder.setText(R.id.tv_ranking_list, getEvent().getMy_ranking() + "/" + getEvent().getTotal_ranking());
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        helper.setMargin(SizeUtils.dp2px(10.0F), 0, SizeUtils.dp2px(10.0F), 0);
        // One row per recommended course, counted from the course list when the adapter is built.
        return new BaseDelegateAdapter(this, helper, R.layout.recommend_child_item, getEvent().getCourses().size(), RECOMMEND) {
            @Override
            public void onBindViewHolder(com.zhy.adapter.recyclerview.base.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                super.onBindViewHolder(holder, position);
                final TopicResultBean.RecommendBean bean = getEvent().getCourses().get(position);
                Glide.with(mContext).load(bean.getImg()).apply(CustomRequestOption.options).into((ImageView) holder.getView(R.id.iv_img));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, bean.getPrice());
                // The listener is set again on every bind, so a recycled row opens the course it
                // currently shows.
                holder.setOnClickListener(R.id.btn_buy, v -> openCourseDetails(bean, v));
            }

            private void openCourseDetails(TopicResultBean.RecommendBean bean, View v) {
                // The second argument is "1" for a package course and "0" otherwise; the image and
                // id are passed as well.
                CourseDetailsActivity.startAction(mContext, bean.isPackage() ? "1" : "0", bean.getImg(), bean.getId());
            }
        };
    }

    @Override
    public BaseDelegateAdapter initSheetAdapter() {
        // Six columns with equal weights of 16.6 each (about one sixth), a 5 px vertical gap and
        // no horizontal gap.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(6);
        gridLayoutHelper.setMargin(SizeUtils.dp2px(10.0F), 0, SizeUtils.dp2px(10.0F), 0);
        gridLayoutHelper.setPadding(0, 0, 0, 0);
        gridLayoutHelper.setVGap(5);
        gridLayoutHelper.setHGap(0);
        gridLayoutHelper.setWeights(new float[]{16.6f, 16.6f, 16.6f, 16.6f, 16.6f, 16.6f});
        gridLayoutHelper.setBgColor(Color.WHITE);
        // The cell count equals the size of the TopicClient topic list at build time, and each
        // bind reads the same list by position.
        return new BaseDelegateAdapter(this, gridLayoutHelper, R.layout.sheet_child_item, TopicClient.getInstance().getTopic().size(), SHEET) {
            @Override
            public void onBindViewHolder(com.zhy.adapter.recyclerview.base.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                super.onBindViewHolder(holder, position);
                final TopicBean bean = TopicClient.getInstance().getTopic().get(position);
                CircleTextImageView tv_index = ((CircleTextImageView) holder.getView(R.id.tv_index));
                // The label is 1-based, so position 0 shows 1.
                tv_index.setText(position + 1 + "");
                // A cell is coloured as unanswered when user_answer is null or empty; otherwise it
                // is coloured correct or wrong according to isCorrect.
                if (ObjectUtil.isNullOrEmpty(bean.getUser_answer()))
                    tv_index.setFillColorResource(R.color.normal_bg);
                else {
                    if (bean.isCorrect())
                        tv_index.setFillColorResource(R.color.correct_bg);
                    else
                        tv_index.setFillColorResource(R.color.wrong_bg);
                }
                // Tapping a cell starts review at that cell's question.
                holder.itemView.setOnClickListener(v -> startTopicAt(position, v));
            }

            private void startTopicAt(int position, View v) {
                // Puts the client in mode 13 with no url, submit url or params, a zero timer and
                // no dialog, with the current index set to the tapped position.
                TopicClient.getInstance().setUrl(null).setSubmit_url(null).setPam(null).setCurrentIndex(position)
                        .setTimer(0l).setMode(13).setDialog(false);
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }
        };
    }

    @Override
    public BaseDelegateAdapter initStatAdapter() {
        return new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.stat_item, 1, STAT) {
            @Override
            public void onBindViewHolder(com.zhy.adapter.recyclerview.base.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Exam papers outside practice mode draw the ring as user score out of full score.
                // Everything else draws correct out of total; for example, total 20 with 5 errors
                // gives 15 of 20. The third argument is false in the first case and true in the
                // second.
                if (getEvent().is_paper && !TopicClient.getInstance().isPracticeMode())
                    ((CircleProgress) holder.getView(R.id.progress)).setData(getEvent().getUser_score(), getEvent().getScore(), false
                            , ContextCompat.getColor(mContext, R.color.colorPrimary)
                            , ContextCompat.getColor(mContext, R.color.colorAccent)
                            , ContextCompat.getColor(mContext, R.color.colorPrimary)
                            , ContextCompat.getColor(mContext, R.color.backgroundcolor));
                else
                    ((CircleProgress) holder.getView(R.id.progress)).setData(getEvent().getTotal() - getEvent().getError(), getEvent().getTotal(), true
                            , ContextCompat.getColor(mContext, R.color.colorPrimary)
                            , ContextCompat.getColor(mContext, R.color.colorAccent)
                            , ContextCompat.getColor(mContext, R.color.colorPrimary)
                            , ContextCompat.getColor(mContext, R.color.backgroundcolor));

                // The total counts the topic list, while correct and wrong are computed from the
                // event's total and error fields.
                holder.setText(R.id.tv_total, "总计" + TopicClient.getInstance().getTopic().size() + "题");
                holder.setText(R.id.tv_correct, "做对" + (getEvent().getTotal() - getEvent().getError()) + "题");
                holder.setText(R.id.tv_worng, "做错" + getEvent().getError() + "题");
                // The time line is hidden when user_time is zero or negative.
                if (getEvent().getUser_time() > 0) {
                    holder.setVisible(R.id.tv_time, true);
                    holder.setText(R.id.tv_time, "用时：" + TopicUtil.transferTime(getEvent().user_time));
                } else
                    holder.setVisible(R.id.tv_time, false);
            }
        };
    }

    @Override
    public void onBackPressed() {
        //没有上一个activity时打开main页面，否则返回上个activity
        if (null == ActivityManager.getInstance().preActivity()) {
            // When no previous activity is tracked, opens MainActivity with argument 3 and
            // finishes this screen rather than leaving the app.
            MainActivity.startAction(this, 3);
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * Handles three ids: the back icon, review all and review wrong answers. Any other id falls
     * through to default and does nothing.
     */
    @OnClick({R.id.sbt_check_all, R.id.sbt_check_error, com.drarovik.main.fsjy.R.id.iv_back_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.drarovik.main.fsjy.R.id.iv_back_left:
                onBackPressed();
                break;
            // Review all uses the same client reset as a sheet cell tap, but starts at index 0.
            case R.id.sbt_check_all:
                //初始化
                TopicClient.getInstance().setUrl(null).setSubmit_url(null).setPam(null).setCurrentIndex(0)
                        .setTimer(0l).setMode(13).setDialog(false);
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
                break;
            case R.id.sbt_check_error:
                // The wrong-answer list comes from TopicUtil. An empty result only shows a toast
                // and leaves the client untouched.
                List<TopicBean> forError = TopicUtil.forError();
                if (ObjectUtil.isNullOrEmpty(forError)) {
                    AppToast.showToast("没有错题");
                    return;
                }
                //保存完整的试题列表，回到本页面时在onStart中恢复
                List<TopicBean> behindTopic = TopicClient.getInstance().getTopic();
                // The full list is stored as the behind topic before being replaced by the wrong
                // answers, so onStart can restore it when the user comes back.
                TopicClient.getInstance().setUrl(null).setSubmit_url(null).setPam(null).setBehindTopic(behindTopic)
                        .setmTopic(forError).setCurrentIndex(0).setTimer(0l).setMode(13).setDialog(false);

                mContext.startActivity(new Intent(mContext, TopicActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); //参数保存状态
        // event may still be null here. In that case initView restores null and getEvent falls
        // back to an empty event.
        outState.putSerializable(TOPICRESULTACTIVITYCACHEKEY, event);
    }

    //返回按钮的点击由onViewClicked(View)处理
    @OnClick(com.drarovik.main.fsjy.R.id.iv_back_left)
    public void onViewClicked() {
    }
}
