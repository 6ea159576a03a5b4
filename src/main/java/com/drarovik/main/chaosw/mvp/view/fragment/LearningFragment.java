/*
 * Learning hub screen: a grid of entries that open course, notes, question bank, record and
 * measurement screens, plus two short lists of recent course and question-bank records, with empty
 * views swapped in when there is nothing to show. LearningPresenter owns the two record lists that
 * the adapters display. A reload goes through CustomActionController.learningRequest and is
 * started by pull-to-refresh, by lazyLoad's autoRefresh and by every onStart. The presenter
 * answers through ILearningView: refreshAdapter stops the spinner and redraws both lists, isEmpty
 * sets the visibility of the four containers, and setIvLog loads an image.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.presenter.LearningPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.ClassRecordcActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeasurementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyQuestionBankActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WrongRecordActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.CouserRecordAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.QuestionRecordAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.ILearningView;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 描述：我的课程、题库、记录
 */
public class LearningFragment extends MvpFragment<LearningPresenter> implements ILearningView, OnRefreshListener {


    /**
     * 顶部名称
     */
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.ll_my_course)
    LinearLayout llMyCourse;
    @BindView(R.id.ll_offline_course)
    LinearLayout llOfflineCourse;
    @BindView(R.id.ll_learning_record)
    LinearLayout llLearningRecord;
    @BindView(R.id.ll_my_notes)
    LinearLayout llMyNotes;
    @BindView(R.id.ll_clas_record)
    LinearLayout llClasRecord;
    @BindView(R.id.ll_my_question)
    LinearLayout llMyQuestion;
    @BindView(R.id.ll_my_collection)
    LinearLayout llMyCollection;
    @BindView(R.id.ll_wrong_topic)
    LinearLayout llWrongTopic;
    @BindView(R.id.ll_solve_problem)
    LinearLayout llSolveProblem;
    @BindView(R.id.ll_measurement)
    LinearLayout llMeasurement;

    /**
     * 课程记录列表
     */
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    /**
     * 更多
     */
    @BindView(R.id.bt_course)
    Button btCourse;
    /**
     * 题库练习记录列表
     */
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;

    @BindView(R.id.bt_question)
    Button btQuestion;

    @BindView(R.id.ll_empty1)
    RelativeLayout ll_empty1;

    @BindView(R.id.ll_empty2)
    RelativeLayout ll_empty2;

    @BindView(R.id.ll_normal)
    LinearLayout ll_norma1;

    @BindView(R.id.ll_norma2)
    LinearLayout ll_norma2;

    @BindView(R.id.iv_log)
    ImageView iv_log;

    @BindView(R.id.sr)
    SmartRefreshLayout mSwipeRefreshLayout;

    /**
     * 数据适配器
     */
    CouserRecordAdapter courseRecordAdapter;
    /**
     * Both adapters are created in inIntRecyclerViewAdapter; intEvent and refreshAdapter use them
     * and would throw a NullPointerException if they ran earlier.
     */
    QuestionRecordAdapter questionRecordAdapter;



    @Override
    protected LearningPresenter createPresenter() {
        return new LearningPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh shows the spinner and calls onRefresh, so the first load takes the same path
        // as a manual pull.
        mSwipeRefreshLayout.autoRefresh();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_learning;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {

        //隐藏离线缓存和我的收藏模块
        CustomViewController.hideCacheView(this, llOfflineCourse, llMyCollection);
        //初始化RecyclerViewAdapter
        inIntRecyclerViewAdapter();
        //初始化事件
        intEvent();
    }

    private void intEvent() {
        // The image, class id, type and time are turned into strings by concatenating them with an
        // empty string; the lesson value is passed as it is.
        courseRecordAdapter.setOnItemClickListener(item -> MyCoursePlayActivity.startAction(mActivity, "" + item.getProduct_img(), "" + item.getClass_id(), item.getLast_learn_lesson(), "" + item.getType(), "" + item.getLast_learn_time()));
    }

    /**
     * 初始化RecyclerViewAdapter
     */
    private void inIntRecyclerViewAdapter() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Only refresh is used here; nothing implements load-more, so that gesture is turned off.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mActivity);
        // Each RecyclerView needs its own layout manager instance, because one cannot be attached
        // to two lists.
        MyLinearLayoutManager linearLayoutManager1 = new MyLinearLayoutManager(mActivity);

        linearLayoutManager.setScrollEnabled(false);
        linearLayoutManager1.setScrollEnabled(false);
        //我的课程
        rvCourse.setLayoutManager(linearLayoutManager);
        //我的题库
        rvQuestion.setLayoutManager(linearLayoutManager1);

        //课程记录适配器
        courseRecordAdapter = new CouserRecordAdapter(getContext(), R.layout.couse_iten4, mvpPresenter.couserrecord);
        //题库记录适配器
        questionRecordAdapter = new QuestionRecordAdapter(getContext(), R.layout.question_iten1, mvpPresenter.questionRecord);

        // The adapters are built over the presenter's couserrecord and questionRecord fields, and
        // refreshAdapter redraws them from there.
        rvCourse.setAdapter(courseRecordAdapter);
        rvQuestion.setAdapter(questionRecordAdapter);
    }

    @OnClick({R.id.ll_my_course, R.id.ll_offline_course, R.id.ll_learning_record, R.id.ll_my_notes, R.id.ll_clas_record, R.id.ll_my_question,
              R.id.ll_my_collection, R.id.ll_wrong_topic, R.id.ll_solve_problem, R.id.ll_measurement, R.id.bt_course,R.id.bt_question})
    public void onClick(View view) {
        // Ids that share a case open the same screen: the my-course row and its more button both
        // go to MyCourseActivity, and the question row and its button both go to
        // MyQuestionBankActivity.
        switch (view.getId()) {
            case R.id.ll_my_course:
            case R.id.bt_course:
                startActivity(mActivity, MyCourseActivity.class);
                break;
            case R.id.ll_offline_course:
                startActivity(mActivity, OfflineCourseActivity.class);
                break;
            case R.id.ll_learning_record:
                startActivity(mActivity, SubmitActivity.class);
                break;
            case R.id.ll_my_notes:
                startActivity(mActivity, MyNotesActivity.class);
                break;
            case R.id.ll_clas_record:
                startActivity(mActivity, ClassRecordcActivity.class);
                break;
            case R.id.ll_my_question:
            case R.id.bt_question:
                startActivity(mActivity, MyQuestionBankActivity.class);
                break;
            case R.id.ll_my_collection:
                //我的收藏
                TopicListActivity.startAction(mActivity, 5);
                break;
            case R.id.ll_wrong_topic:
                startActivity(mActivity, WrongRecordActivity.class);
                break;
            case R.id.ll_solve_problem:
                startActivity(mActivity, TopicRecordActivity.class);
                break;
            case R.id.ll_measurement:
                // isFirstEvaluation true gives operation code 2 and false gives 1, and
                // MeasurementActivity receives that code.
                int operation = UserDaoHelper.isFirstEvaluation() ? 2 : 1;
                MeasurementActivity.startAction(mActivity, operation);
                break;
        }
    }

    /**
     * 更新Adapter
     */
    @Override
    public void refreshAdapter() {
        // Stops the spinner first, then redraws both lists from the presenter's current data.
        mSwipeRefreshLayout.finishRefresh();
        courseRecordAdapter.notifyDataSetChanged();
        questionRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 操作成功，显示提示
     */
    @Override
    public void successful(Object object) {
        // The object must be a String; any other type makes this cast throw ClassCastException.
        AppToast.showToast((String) object);
    }

    /**
     * 刷新布局、请求网络
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh gesture and onStart make this same call, so both reload the same data.
        CustomActionController.learningRequest(mvpPresenter);
    }

    /**
     * 判断是否显示空白页
     */
    @Override
    public void isEmpty(int rl1, int rl2, int lin1, int lin2) {
        // Arguments are View visibility values such as View.VISIBLE or View.GONE, passed straight
        // to setVisibility: first the two empty views, then the two normal containers.
        ll_empty1.setVisibility(rl1);
        ll_empty2.setVisibility(rl2);
        ll_norma1.setVisibility(lin1);
        ll_norma2.setVisibility(lin2);
    }

    @Override
    public void setIvLog(String url) {
        // Glide.with needs a live context; when the fragment is detached getContext returns null
        // and the image load is skipped.
        if (getContext() != null) {
            Glide.with(getContext()).load(url).into(iv_log);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("JZVideoPlayer", "onStart: 刷新");
        // Runs on every onStart, so coming back from any screen opened by onClick reloads the
        // records.
        CustomActionController.learningRequest(mvpPresenter);
    }
}
