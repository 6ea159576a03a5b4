/*
 * Shows the question-bank page, which has an exam picker at the top and a question list with a
 * banner header, filled from QuestionPresenter. The SmartRefreshLayout drives loading. lazyLoad, a
 * pull-down and a SwitchExamEvent each start a refresh that calls gettiku(true), while load-more
 * calls gettiku(false). refreshAdapter then ends both animations and redraws the outer wrapper.
 * The picker is a drop-down popup listing the exams held by MainActivity's MainPresenter, so the
 * fragment must live in a MainActivity. A SwitchExamEvent saves the chosen exam, updates the label
 * and reloads.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.event.SwitchExamEvent;
import com.drarovik.main.chaosw.mvp.presenter.MainPresenter;
import com.drarovik.main.chaosw.mvp.presenter.QuestionPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.QuestionAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.SuperTestAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IQuestionView;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.GlideImageLoader;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 题库
 */
public class QuestionFragment extends MvpFragment<QuestionPresenter> implements IQuestionView, OnRefreshLoadMoreListener,OnBannerListener {

    @BindView(R.id.iv_log)
    ImageView ivLog;
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.ll_test)
    LinearLayout llTest;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;


    /*下半部分 Rv 的分层设配器*/
    private EmptyWrapper mEmptyWrapper;
    /**
     * This is the outermost of three adapters: it adds the header around mEmptyWrapper, which
     * wraps questionAdapter1. It is the one set on rvQuestion and the one refreshAdapter notifies.
     */
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private QuestionAdapter questionAdapter1;


    /*刷新布局*/
    @BindView(R.id.sr_refresh)
    SmartRefreshLayout srRefresh;
    @BindView(R.id.iv_dropdown)
    ImageView ivDropdown;
    /**
     * The popup content, inflated once in intPopupWindow and reused as the popup's view.
     */
    private ViewGroup view;
    private BaseEmptyAdapter popupAdapter;
    /**
     * Built on the first showPopupWindow call and reused after that; null until then.
     */
    private CustomPopWindow popupWindow;
    private View header;
    /**
     * Found in the header view by inintAdapter; null before initView runs.
     */
    private Banner banner;

    @Override
    protected int setLayout() {
        return R.layout.fragment_question;
    }

    @Override
    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate, and again in initView when the view is recreated. The guard
        // avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View contentView) {

        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Order matters here. inintAdapter inflates the header that supplies banner for
        // inintBanner, and intPopupWindow inflates the view that showPopupWindow, wired in
        // intEvent, hands to the popup.
        intRecyclerView();
        inintAdapter();
        intPopupWindow();
        inintBanner();
        intEvent();

    }

    @Override
    public void onStop() {
        super.onStop();
        // banner is still null if the fragment stops before its view was set up.
        if (banner!=null){
            banner.stopAutoPlay();
        }
    }

    private void inintBanner() {
        //设置点击监听和图片加载器
        banner.setOnBannerListener(this);
        banner.setImageLoader(new GlideImageLoader());
    }

    /**
     * 选题菜单点击事件
     */
    private void intEvent() {
        llTest.setOnClickListener(view -> {
            // A click on the exam selector closes the drop-down when it is showing and opens it
            // otherwise.
            if (!ObjectUtil.isNullOrEmpty(popupWindow)&&popupWindow.getPopupWindow().isShowing()){
                popupWindow.dissmiss();
            }else {
                showPopupWindow();
            }

        });
    }

    /**
     * 选择考试下拉菜单
     */
    private void intPopupWindow() {

        // Inflated without a parent because it becomes a popup's content, not part of the fragment
        // layout.
        view = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.layout_popw_type, null);
        RecyclerView rvPopw = view.findViewById(R.id.rv_popw);
        rvPopw.setLayoutManager(new LinearLayoutManager(mActivity));
        View empty_layout = LayoutInflater.from(mActivity).inflate(R.layout.empty_layout, null);
        ((TextView)empty_layout.findViewById(R.id.tv_empty_tip)).setText("重新加载");
        // Tapping the empty view's reload tip asks MainActivity's presenter to run forTest, and
        // the callback passed in redraws the popup list.
        empty_layout.findViewById(R.id.tv_empty_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)mActivity).getMvpPresenter().forTest(() -> {
                    if (popupAdapter!=null){
                        popupAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Inflated with no parent, the empty view has no layout params, so these make it fill the
        // popup list.
        empty_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // The casts require mActivity to be a MainActivity whose presenter is a MainPresenter. The
        // exam list and the saved exam id from UserDaoHelper go to SuperTestAdapter, and
        // BaseEmptyAdapter puts empty_layout around it.
        popupAdapter = new BaseEmptyAdapter(new SuperTestAdapter(mActivity, ((MainPresenter)((MainActivity)mActivity).getMvpPresenter()).getExams(), UserDaoHelper.getExamId(), true, rvPopw), empty_layout);

        rvPopw.setAdapter(popupAdapter);
    }

    /**
     * 打开下拉菜单
     */
    private void showPopupWindow() {

        if (popupWindow != null) {
            // Later opens reuse the popup built in the branch below.
            popupWindow.showAsDropDown(llTest);
        } else {
            // The first open builds a full-size popup from view, without dimming the background,
            // and shows it under llTest.
            popupWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(view)

                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)//设置显示的大小

                    .enableBackgroundDark(false)//设置背景是否昏暗

                    .create()//创建PopupWindow
                    .showAsDropDown(llTest);//显示PopupWindow
        }
    }

    /**
     * 设置列表适配器、空布局和头部布局
     */
    private void inintAdapter() {
        // questionAdapter1 gets the presenter's question list, so mvpPresenter must exist here;
        // redraws go through the outer wrapper.
        questionAdapter1 = new QuestionAdapter(getContext(), mvpPresenter.question);
        mEmptyWrapper = new EmptyWrapper<>(questionAdapter1);
        mHeaderAndFooterWrapper = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(mEmptyWrapper);
        rvQuestion.setAdapter(mHeaderAndFooterWrapper);

        // Inflating against rvQuestion with attach false gives the view RecyclerView layout params
        // without adding it yet.
        View noDataView1 = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, rvQuestion, false);
        mEmptyWrapper.setEmptyView(noDataView1);

        /** 添加头部布局*/
        header = LayoutInflater.from(getContext()).inflate(R.layout.question_header, rvQuestion, false);
        // The header sits in the outermost wrapper, so it stays at the top even when mEmptyWrapper
        // shows noDataView1 instead of questions.
        mHeaderAndFooterWrapper.addHeaderView(header);
        banner=header.findViewById(R.id.banner);

    }



    private void intRecyclerView() {
            //设置下拉刷新和加载更多监听
        srRefresh.setOnRefreshLoadMoreListener(this);

        RecycleViewDivider recycleViewDivider=new RecycleViewDivider(mActivity,1);
        recycleViewDivider.setDrawable(ContextCompat.getDrawable(mActivity,R.drawable.question_bank_item_divider));
        rvQuestion.addItemDecoration(recycleViewDivider);
        rvQuestion.setLayoutManager(new LinearLayoutManager(mActivity));
    }



    @Override
    protected void lazyLoad() {
        // Loads through the same path as a pull-down, since autoRefresh triggers onRefresh.
        srRefresh.autoRefresh();
    }

    @Override
    public void refreshAdapter() {
        //加载完成
        srRefresh.finishRefresh();
        // Both finish calls run because this callback ends either a refresh or a load-more.
        // Notifying the outer wrapper redraws header, list and empty view together.
        srRefresh.finishLoadMore();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, so after the view is destroyed events stop until the
        // view is created again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets this method update views whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(SwitchExamEvent switchExamEvent){

        // The chosen exam is stored before the refresh starts, and that refresh reloads questions
        // through onRefresh.
        UserDaoHelper.savaExam(switchExamEvent.commonBean.getId(),switchExamEvent.commonBean.getName());
        tvTest.setText(switchExamEvent.commonBean.getName());
        if (popupWindow!=null&&popupWindow.getPopupWindow().isShowing()){
            popupWindow.dissmiss();
        }
        srRefresh.autoRefresh();
    }

    @Override
    public void OnBannerClick(int position) {
        // Passes the tapped banner position on to the presenter.
        mvpPresenter.setbanner(position);
    }

    @Override
    public Banner getBanner() {
        // Null until inintAdapter has run.
        return banner;
    }

    /**
     * 启动加载刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // true starts the list again, while onLoadMore below passes false for the next page.
        mvpPresenter.gettiku(true);
    }

    /**
     * 启动更多刷新
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mvpPresenter.gettiku(false);
    }

    @Override
    public void setTvTest(String name) {
        tvTest.setText(name);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        // Exposed so the presenter can reach the refresh layout through IQuestionView.
        return srRefresh;
    }
}
