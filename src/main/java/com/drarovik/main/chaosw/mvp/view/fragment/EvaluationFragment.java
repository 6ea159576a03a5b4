/*
 * Shows a course's reviews in a list whose first row is a header with two praise texts, with the
 * work split between this view and EvaluationPresenter. The host must be a CourseDetailsActivity,
 * because its SmartRefreshLayout is borrowed for pull-to-refresh and load-more and this fragment
 * becomes that layout's listener. The list adapter is built over the presenter's list field, and
 * refreshAdapter redraws through the header wrapper and closes both refresh indicators. setDatas
 * should be called before initView, or the presenter receives null.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.presenter.EvaluationPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.CouserEvaluationAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IEvaluationView;
import com.drarovik.main.chaosw.widget.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 描述：评价、评论
 */
public class EvaluationFragment extends MvpFragment<EvaluationPresenter> implements IEvaluationView, OnRefreshLoadMoreListener {


    //评价
    public static final String EVALUATION = "评价";
    //评价详情
    public static final String EVALUATION_DETAILS = "评价详情";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Set only through setDatas; if that call is skipped before the view is built, null is what
     * setEvaluation receives.
     */
    public CourseDetails courseDetails;


    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.rl)
    RelativeLayout rl;
    private CouserEvaluationAdapter mAdapter;
    private View header;

    private TextView tv_course_high_praise;
    private TextView tv_the_teachers_praised;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    public EvaluationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EvaluationFragment.
     */
    public static EvaluationFragment newInstance(String param1, String param2) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_evaluation;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // Order matters: the adapter step inflates header, which intHeadler then searches, and
        // intEvent needs mAdapter to exist.
        intRecyclerViewAdapter();
        intHeadler();
        intEvent();
        // The course is handed over before autoRefresh, so it is already in place when the refresh
        // callback calls the presenter.
        mvpPresenter.setEvaluation(courseDetails);
        ((CourseDetailsActivity) getActivity()).getSmartrefreshlayout().setOnRefreshLoadMoreListener(EvaluationFragment.this);
        ((CourseDetailsActivity) getActivity()).getSmartrefreshlayout().autoRefresh();
    }

    /**
     * 事件
     */
    private void intEvent() {
        // A like tap on a row hands that row's review object to the presenter's GetReview.
        mAdapter.setGiveLike(review -> {
            mvpPresenter.GetReview(review);
        });
    }

    private void intRecyclerViewAdapter() {

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mActivity);
        linearLayoutManager.setScrollEnabled(true);

        rvCourse.setLayoutManager(linearLayoutManager);
        // The adapter is built over the presenter's list field, and redraws of that data go
        // through refreshAdapter.
        mAdapter = new CouserEvaluationAdapter(mActivity, R.layout.course_evaluation_iten, mvpPresenter.list);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The RecyclerView gets the wrapper rather than mAdapter, so the header sits at position 0
        // and each review moves down one; that is why notifications go to the wrapper.
        rvCourse.setAdapter(mHeaderAndFooterWrapper);
        // Inflating against rl with attachToRoot false gives the header rl's layout params without
        // adding it to rl; the wrapper places it instead.
        header = LayoutInflater.from(mActivity).inflate(R.layout.course_evaluation_header, rl, false);
        mHeaderAndFooterWrapper.addHeaderView(header);

    }

    /**
     * 封装获取控件方法
     */
    private void intHeadler() {
        tv_course_high_praise = (TextView) header.findViewById(R.id.tv_course_high_praise);
        tv_the_teachers_praised = (TextView) header.findViewById(R.id.tv_the_teachers_praised);
    }


    @Override
    public void refreshAdapter() {
        // Both indicators are closed whichever one started the request, so this one callback
        // serves refresh and load-more alike.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        ((CourseDetailsActivity) getActivity()).getSmartrefreshlayout().finishRefresh();
        ((CourseDetailsActivity) getActivity()).getSmartrefreshlayout().finishLoadMore();
    }

    @Override
    protected EvaluationPresenter createPresenter() {
        return new EvaluationPresenter(this);
    }

    @Override
    public void tv_course_high_praise(String text) {
        tv_course_high_praise.setText(text);

    }

    @Override
    public void tv_the_teachers_praised(String text) {
        tv_the_teachers_praised.setText(text);

    }

    /**
     * Must be called before the fragment's view is built, since initView passes the field on only
     * once.
     */
    public void setDatas(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh asks the presenter with true; load-more below uses false.
        mvpPresenter.request(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mvpPresenter.request(false);
    }

    @Override
    public HeaderAndFooterWrapper getmHeaderAndFooterWrapper() {
        return mHeaderAndFooterWrapper;
    }

}
