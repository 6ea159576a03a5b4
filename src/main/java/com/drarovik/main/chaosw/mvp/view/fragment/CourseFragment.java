/*
 * Runs the course home screen: a banner, a grid of combo courses, a horizontal subject list, a
 * grid of good courses and a paged teacher section, with pull-to-refresh and load-more handed to
 * CoursePresenter. The presenter owns the comboCouser, subjectCouser and goodCouser lists the
 * adapters are built on. When those lists change, the presenter calls refreshAdapter, which
 * redraws the lists and closes any refresh or load-more state. Two lazily built popups sit under
 * llTest: an exam switcher fed by the host MainActivity's presenter, and a subject picker that
 * sets the presenter's subject id. A SwitchExamEvent from EventBus saves the chosen exam and
 * starts a new refresh.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseEmptyAdapter;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.event.SwitchExamEvent;
import com.drarovik.main.chaosw.mvp.model.ExamSpecialBean;
import com.drarovik.main.chaosw.mvp.presenter.CoursePresenter;
import com.drarovik.main.chaosw.mvp.presenter.MainPresenter;
import com.drarovik.main.chaosw.mvp.view.activity.ComboActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.ClassifyCouserAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.ClassifyPopupWindowAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.ComboCouserAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.GoodCouserAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.HomeNgBarAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.HomeNgBarViewPagerAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.SuperTestAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.ICourseView;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.GlideImageLoader;
import com.drarovik.main.chaosw.util.LogUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.FlowLayoutManager;
import com.drarovik.main.chaosw.widget.MyGridLayoutManager;
import com.drarovik.main.chaosw.widget.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 首页
 */
public class CourseFragment extends MvpFragment<CoursePresenter> implements ViewPager.OnPageChangeListener, ICourseView, OnRefreshLoadMoreListener, OnBannerListener {

    public static final String ID = "ID";
    public static final String TYPE = "type";
    public static final String IMAGEVIEW = "IMAGEVIEW";
    @BindView(R.id.iv_log)
    ImageView ivLog;
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.ll_test)
    LinearLayout llTest;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_combo)
    RecyclerView rvCombo;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rv_classify)
    RecyclerView rvClassify;
    @BindView(R.id.rv_good)
    RecyclerView rvGood;
    @BindView(R.id.sr_refresh)
    SmartRefreshLayout srRefresh;
    @BindView(R.id.tv_gd)
    TextView tv_gd;
    /*分类*/
    private ClassifyCouserAdapter classifyCouserAdapter;
    //精品课程
    private GoodCouserAdapter goodCouserAdapter;
    //套餐课程
    private ComboCouserAdapter comboCouserAdapter;

    /**
     * mEmptyWrapper1 wraps the combo adapter and mEmptyWrapper2 wraps the good-course adapter; the
     * RecyclerViews hold these wrappers, so notifications must go through them for the empty view
     * to switch on and off.
     */
    private EmptyWrapper mEmptyWrapper1, mEmptyWrapper2;
    /**
     * Lives inside the subject popup layout and is only set by intClassifyPopupWindow; tapping it
     * closes the subject popup.
     */
    private RelativeLayout rl_gb;

    /* 切换考试布局*/
    private ViewGroup view;
    /**
     * Root of the subject popup content, inflated once and reused each time the popup is shown.
     */
    private ViewGroup view2;
    private CustomPopWindow popupWindow;   //考试PopupWindow切换
    private CustomPopWindow classifyPopupWindow;//分类PopupWindow切换
    /**
     * Chip adapter inside the subject popup; it works on the same presenter subjectCouser list as
     * classifyCouserAdapter.
     */
    private ClassifyPopupWindowAdapter classifyPopupWindowAdapter;
    /**
     * Wraps the exam adapter so empty_rootview is shown when there are no exams; the reload
     * callback notifies it afterwards.
     */
    private BaseEmptyAdapter popupAdapter;
    /**
     * Empty view for the exam popup; its tip reads as a reload action, and clicking it asks
     * MainPresenter to fetch the exams again.
     */
    private View empty_rootview;

    /*名师堂*/
    @BindView(R.id.ngbar_viewpager)
    ViewPager ngbarViewpager;
    /**
     * Holds the page-indicator dots, which returnExamSpecial clears and rebuilds.
     */
    @BindView(R.id.points)
    LinearLayout points;

    @BindView(R.id.rl_ngbar)
    RelativeLayout rlNgbar;
    /*分类*/
    @BindView(R.id.iv_classify)
    ImageView iv_classify;
    @BindView(R.id.rl_classify)
    RelativeLayout rl_classify;

    //小圆点
    private ImageView[] mIvpoints;
    /*名师堂适配器*/
    private HomeNgBarAdapter homeNgBarAdapter;
    /**
     * Replaced with a new adapter every time returnExamSpecial runs.
     */
    private HomeNgBarViewPagerAdapter homeNgBarViewPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a double registration, because initView registers again when it runs.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // banner is null once the views are unbound, so the check keeps a late onStop from
        // throwing.
        if (banner != null) banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, together with the re-registration in initView, means onSubscribe
        // only runs while tvTest and srRefresh exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_course;
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh fires onRefresh through the listener set in intRecyclerView, so the first
        // load takes the same path as a manual pull.
        srRefresh.autoRefresh();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View mRootView) {
        // Registers again when the fragment's view is rebuilt after onDestroyView has unregistered
        // it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The order matters. intClassifyPopupWindow passes classifyCouserAdapter, so inintAdapter
        // must run first. intEvent uses empty_rootview, rl_gb and both adapters, so it must run
        // last.
        inintBanner();
        intRecyclerView();
        inintAdapter();
        intPopupWindow();
        intClassifyPopupWindow();

        intEvent();
    }

    private void intEvent() {

        ngbarViewpager.addOnPageChangeListener(this);
        llTest.setOnClickListener(v -> {
            // popupWindow stays null until the first showPopupWindow call, so a null value means
            // "not shown" and leads to creating the popup.
            if (!ObjectUtil.isNullOrEmpty(popupWindow) && popupWindow.getPopupWindow().isShowing()) {
                popupWindow.dissmiss();
            } else {
                showPopupWindow();
            }
        });

        tv_gd.setOnClickListener(v -> startActivity(getContext(), ComboActivity.class));
        //分类显示
        rl_classify.setOnClickListener(v -> {
            if (!ObjectUtil.isNullOrEmpty(classifyPopupWindow) && classifyPopupWindow.getPopupWindow().isShowing()) {
                classifyPopupWindow.dissmiss();
            } else {
                showClassifyPopupWindow();
                // Rebinds the chips against the current contents of the shared subjectCouser list
                // each time the popup opens.
                classifyPopupWindowAdapter.notifyDataSetChanged();
            }
        });
        rl_gb.setOnClickListener(v -> {
            if (!ObjectUtil.isNullOrEmpty(classifyPopupWindow) && classifyPopupWindow.getPopupWindow().isShowing()) {
                classifyPopupWindow.dissmiss();
            }
        });

        empty_rootview.findViewById(R.id.tv_empty_tip).setOnClickListener(v -> {
            //重新加载数据
            ((MainActivity) mActivity).getMvpPresenter().forTest(() -> {
                if (popupAdapter != null) {
                    popupAdapter.notifyDataSetChanged();
                }
            });
        });

        //分类
        classifyCouserAdapter.setChooseClassify(courseHomeSubject -> ((CoursePresenter) getMvpPresenter()).setSubject_id("" + courseHomeSubject.getId()));
        // Both the horizontal list (set just above) and the popup pass the chosen subject id to
        // the presenter as a string; only the popup version also closes itself.
        classifyPopupWindowAdapter.setChooseClassify(courseHomeSubject -> {
            ((CoursePresenter) getMvpPresenter()).setSubject_id("" + courseHomeSubject.getId());
            if (!ObjectUtil.isNullOrEmpty(classifyPopupWindow) && classifyPopupWindow.getPopupWindow().isShowing()) {
                classifyPopupWindow.dissmiss();
            }
        });

    }

    private void intPopupWindow() {

        // Inflated with no parent, so the root's layout params are dropped and the popup builder
        // decides the size.
        view = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.layout_popw_type, null);
        RecyclerView rv_popw = view.findViewById(R.id.rv_popw);
        rv_popw.setLayoutManager(new LinearLayoutManager(mActivity));
        // Because it has no parent, it is given explicit MATCH_PARENT params so it fills the
        // popup's list area.
        empty_rootview = LayoutInflater.from(mActivity).inflate(R.layout.empty_layout, null);
        ((TextView) empty_rootview.findViewById(R.id.tv_empty_tip)).setText("重新加载");
        empty_rootview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The exam list comes from the host activity's MainPresenter. The stored current exam id
        // is passed in next to it.
        popupAdapter = new BaseEmptyAdapter(new SuperTestAdapter(mActivity, ((MainPresenter) ((MainActivity) mActivity).getMvpPresenter()).getExams(),
                UserDaoHelper.getExamId(), true, rv_popw), empty_rootview);
        rv_popw.setAdapter(popupAdapter);

    }

    private void showPopupWindow() {
        // After the first call the same popup is reused. The first call builds it with size(-1,
        // -1), where -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, and shows it in the
        // same chain.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(llTest);
        } else {
            popupWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(view)
                    .size(-1, -1)
                    .enableBackgroundDark(false)
                    .create().showAsDropDown(llTest);
        }

    }

    private void intClassifyPopupWindow() {

        view2 = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.layout_popw_type1, null);
        RecyclerView rv_popw1 = view2.findViewById(R.id.rv_popw1);
        // rl_gb must be looked up here, before intEvent attaches its click listener.
        rl_gb = view2.findViewById(R.id.rl_gb);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // A 10dp gap converted to pixels; on a screen with density 3 this is 30px.
        rv_popw1.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10)));
        rv_popw1.setLayoutManager(flowLayoutManager);
        //这是条目布局
        classifyPopupWindowAdapter = new ClassifyPopupWindowAdapter(getContext(), R.layout.popw_iten4, ((CoursePresenter) getMvpPresenter()).subjectCouser, classifyCouserAdapter);
        rv_popw1.setAdapter(classifyPopupWindowAdapter);

    }

    /**
     * 显示分类PopupWindow
     */
    private void showClassifyPopupWindow() {
        if (classifyPopupWindow != null) {
            // Anchored to llTest, the same as the exam popup, rather than to rl_classify.
            classifyPopupWindow.showAsDropDown(llTest);
        } else {
            classifyPopupWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(view2)
                    .size(-1, -1)
                    .enableBackgroundDark(false)
                    .create().showAsDropDown(llTest);
        }
    }

    /**
     * 初始化轮播
     */
    private void inintBanner() {
        // Clicks on banner pages arrive in OnBannerClick.
        banner.setOnBannerListener(this);
        banner.setImageLoader(new GlideImageLoader());
    }

    /**
     * 初始化每个页面的adapter
     */
    private void inintAdapter() {
        // All three adapters are built on the presenter's lists, and refreshAdapter passes no new
        // data, so the presenter must fill these lists before calling it.
        comboCouserAdapter = new ComboCouserAdapter(getContext(), R.layout.couse_iten2, ((CoursePresenter) getMvpPresenter()).comboCouser);
        classifyCouserAdapter = new ClassifyCouserAdapter(getContext(), R.layout.text_iten2, ((CoursePresenter) getMvpPresenter()).subjectCouser);
        goodCouserAdapter = new GoodCouserAdapter(getContext(), R.layout.couse_iten2, ((CoursePresenter) getMvpPresenter()).goodCouser);
        // EmptyWrapper shows emptyview2 in place of the items when the wrapped list is empty.
        mEmptyWrapper1 = new EmptyWrapper(comboCouserAdapter);
        mEmptyWrapper2 = new EmptyWrapper(goodCouserAdapter);

        /*emptyview*/
        mEmptyWrapper1.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.emptyview2, rvCombo, false));
        mEmptyWrapper2.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.emptyview2, rvGood, false));
        rvCombo.setAdapter(mEmptyWrapper1);
        rvClassify.setAdapter(classifyCouserAdapter);
        rvGood.setAdapter(mEmptyWrapper2);
    }

    /**
     * 初始化recycleView
     */
    private void intRecyclerView() {

        //初始化smartRefresh
        srRefresh.setOnRefreshLoadMoreListener(this);

        //套餐  精品 两列网格
        MyGridLayoutManager gridManager = new MyGridLayoutManager(mActivity, 2);
        //分类 横向
        LinearLayoutManager linearManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);

        // A second grid manager is needed because a LayoutManager can be attached to only one
        // RecyclerView.
        MyGridLayoutManager grid1Manager = new MyGridLayoutManager(mActivity, 2);

        rvCombo.setLayoutManager(gridManager);
        rvClassify.setLayoutManager(linearManager);
        rvGood.setLayoutManager(grid1Manager);

        //设置RecyclerView滑动禁止
        grid1Manager.setScrollEnabled(false);
        gridManager.setScrollEnabled(false);
    }

    /**
     * banner点击
     */
    @Override
    public void OnBannerClick(int position) {
        // Only forwards the tapped page index; the presenter decides what to open.
        getMvpPresenter().setbanner(position);
    }

    @Override
    protected CoursePresenter createPresenter() {
        return new CoursePresenter(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getMvpPresenter().request(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more calls only getCourseDetail, not the full request that refresh sends.
        getMvpPresenter().getCourseDetail(false, false);
    }

    @Override
    public void refreshAdapter() {
        // Called by the presenter once its lists are updated. It notifies every list, scrolls the
        // subject strip to the clicked subject, and ends both refresh and load-more, whichever one
        // is running.
        mEmptyWrapper1.notifyDataSetChanged();
        classifyCouserAdapter.notifyDataSetChanged();
        rvClassify.scrollToPosition(classifyCouserAdapter.getmClickPosition());
        mEmptyWrapper2.notifyDataSetChanged();

        srRefresh.finishRefresh();
        srRefresh.finishLoadMore();
    }

    //修改 TestName
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(SwitchExamEvent examEvent) {
        // Saves the chosen exam's id and name, shows the name, closes the exam popup if it is
        // open, then reloads through autoRefresh and onRefresh.
        UserDaoHelper.savaExam(examEvent.commonBean.getId(), examEvent.commonBean.getName());
        tvTest.setText(examEvent.commonBean.getName());
        if (popupWindow != null && popupWindow.getPopupWindow().isShowing()) {
            popupWindow.dissmiss();
        }
        srRefresh.autoRefresh();
    }

    @Override
    public Banner getBanner() {
        return banner;
    }

    @Override
    public void setTvTest(String text) {
        tvTest.setText(text);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return srRefresh;
    }

    @Override
    public ClassifyCouserAdapter getClassifyCouserAdapter() {
        return classifyCouserAdapter;
    }

    /**
     * 返回名师堂信息
     */
    public void returnExamSpecial(List<ExamSpecialBean> mList1) {
        // A null or empty list hides the whole teacher section and skips building pages.
        if (ObjectUtil.isNullOrEmpty(mList1)) {
            rlNgbar.setVisibility(View.GONE);
            return;
        }

        rlNgbar.setVisibility(View.VISIBLE);
        //滚动页面最大多少个
        int pageNum = 8;
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Number of pages at 8 items per page, rounded up: 10 items give ceil(1.25) = 2 pages, and
        // 8 items give 1.
        int total = (int) (Math.ceil(mList1.size() * 1.0 / pageNum));
        LogUtil.e("总共" + total + "页");
        ViewGroup.LayoutParams layoutParams = rlNgbar.getLayoutParams();
        // More than 4 items gives a 190dp section, otherwise 90dp; for example, 5 items take the
        // 190dp height.
        if (mList1.size() > 4) {
            layoutParams.height = SizeUtils.dp2px(190);
        } else {
            layoutParams.height = SizeUtils.dp2px(90);
        }
        List<View> views = new ArrayList<>();
        for (int pageNo = 0; pageNo < total; pageNo++) {
            // Each page gets its own GridView and adapter, which receives the whole list plus the
            // page index and page size; after the loop, homeNgBarAdapter holds the adapter for the
            // last page.
            GridView gridView = (GridView) layoutInflater.inflate(R.layout.view_layout_gridview, null);
            homeNgBarAdapter = new HomeNgBarAdapter(getContext(), mList1, pageNo, pageNum);
            gridView.setAdapter(homeNgBarAdapter);
            homeNgBarAdapter.notifyDataSetChanged();
            views.add(gridView);
        }
        homeNgBarViewPagerAdapter = new HomeNgBarViewPagerAdapter(views);
        ngbarViewpager.setAdapter(homeNgBarViewPagerAdapter);
        homeNgBarViewPagerAdapter.notifyDataSetChanged();

        // The dots are rebuilt on every call, so their count always equals total.
        mIvpoints = null;
        points.removeAllViews();
        // 根据指定的总页数创建对应的引导相同数量的小圆点
        mIvpoints = new ImageView[total];
        for (int i = 0; i < mIvpoints.length; i++) {
            // // 初始每个小圆点的宽高
            ImageView imageView = new ImageView(getActivity());
            // These values are raw pixels, not dp.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(8, 8);
            imageView.setLayoutParams(params);
            // 第一个页面初始图片为选中状态 其余为未选中状态
            if (i == 0) {
                imageView.setImageResource(R.drawable.selected_radius);
            } else {
                imageView.setImageResource(R.drawable.unselected_radius);
            }
            mIvpoints[i] = imageView;
            // 每个小圆点的间距
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins are also in raw pixels.
            layoutParams1.leftMargin = 10;
            layoutParams1.rightMargin = 10;
            // 将小圆点添加到LinearLayout中去
            points.addView(imageView, layoutParams1);
        }
        // With a single page there is nothing to swipe to, so the dots are hidden.
        points.setVisibility(total == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 循环改变点的图片资源 当前页的点亮，其余不亮
        for (int i = 0; i < mIvpoints.length; i++) {
            // Relies on mIvpoints having been built by returnExamSpecial with one dot per page.
            mIvpoints[i].setImageResource(i == position ? R.drawable.selected_radius : R.drawable.unselected_radius);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
