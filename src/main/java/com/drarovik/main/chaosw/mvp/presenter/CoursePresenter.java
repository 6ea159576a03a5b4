/*
 * Loads the course home screen and keeps its lists as shared state for the view. request fetches
 * course home data for the current subject and page together with exam specials, while
 * getCourseDetail fetches only the course home data. Both first move page according to two flags,
 * restore it if the call fails, and ask the view to refresh its adapters when the call ends.
 * returnCourseyHome merges each response into the banner, package, subject and class lists, and
 * may change subject_id, which later requests then use. setbanner turns a tapped banner index into
 * a link and opens it in WebActivity.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.BannerBean;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.model.CourseBean;
import com.drarovik.main.chaosw.mvp.model.CourseHome;
import com.drarovik.main.chaosw.mvp.model.ExamSpecialBean;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.PackageCoursBean;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.CourseFragment;
import com.drarovik.main.chaosw.mvp.view.iview.ICourseView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoursePresenter extends BasePresenter<ICourseView> {

    // 空字符串表示全部课程
    public String subject_id = "";
    /**
     * 1-based page of the class list. It is set back to 1 on a refresh or a full reload and goes
     * up by one for each load-more.
     */
    public int page = 1;
    /**
     * Kept so setbanner can map a tapped banner position to its link.
     */
    private List<BannerBean> banner;
    /**
     * Holds only the placeholder drawable id. It is shown as the banner when the response has no
     * banners or when home data is missing.
     */
    public List<Integer> mImages;
    public List<PackageCoursBean> comboCouser;
    public List<CourseHome.SubjectBean> subjectCouser;
    public List<CourseHome.ClassBean.ListBean> goodCouser;
    public List<CommonBean> popwTest;

    public CoursePresenter(ICourseView mvpView) {
        super(mvpView);
        //初始化考试名称
        mvpView.setTvTest(UserDaoHelper.getExamName());

        banner = new ArrayList<>();
        mImages = new ArrayList<>();
        mImages.add(R.drawable.placeholder_figure);

        comboCouser = new ArrayList<>();
        subjectCouser = new ArrayList<>();
        goodCouser = new ArrayList<>();
        popwTest = new ArrayList<>();
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
        // Runs as a refresh (b false, isRefersh true), so page goes to 1. In returnCourseyHome
        // only goodCouser is then replaced with the new subject's first page, while the banner,
        // packages and subjects stay as they were.
        request(false,true);
    }


    /*首页课程内容请求*/
    public void request(final boolean b, final boolean isRefersh) {
        // isRefersh takes precedence over b. b alone means a full reload, which resets the
        // selected classify item to 0 and subject_id to all courses. Neither flag means load-more.
        // previous is captured so onFailure can restore the page.
        final int previous = page;
        if (isRefersh) {
            mvpView.getSmartRefreshLayout().resetNoMoreData();
            page = 1;
        } else if (b) {
            mvpView.getClassifyCouserAdapter().setmClickPosition(0);
            subject_id = "";
            page = 1;
            mvpView.getSmartRefreshLayout().resetNoMoreData();
        } else {
            // Neither flag set means load-more; page advances before the request, and a failed
            // request sets it back.
            page++;
        }

        Map<String, Object> stringStringMap = CustomParamController.getHomeCourseMap(subject_id, page);
        // zip emits once, after both calls answer, so the view gets home data and exam specials
        // together.
        addSubscribe(Observable.zip(api.CourseHome(true, stringStringMap),
                api.getExamSpecial(true, CustomParamController.getCommonMap()),
                new BiFunction<HttpResult<CourseHome>, HttpResult<List<ExamSpecialBean>>, HttpResult<CourseBean>>() {
                    @Override
                    public HttpResult<CourseBean> apply(HttpResult<CourseHome> courseHometHttpResult, HttpResult<List<ExamSpecialBean>> examSpecialBeanResult) throws Exception {
                        boolean success = courseHometHttpResult.isSuccess();
                        boolean success1 = examSpecialBeanResult.isSuccess();
                        HttpResult<CourseBean> result = new HttpResult<>();
                        // The combined result counts as successful if at least one call succeeded.
                        // For example, if home fails and specials succeed, the code is 200 and the
                        // CourseBean is still built from both getResult values.
                        result.setCode(success || success1 ? 200 : 404);
                        result.setMsg(result.isSuccess() ? "" : "请求失败！");
                        result.setData(new CourseBean(courseHometHttpResult.getResult(), examSpecialBeanResult.getResult()));
                        return result;
                    }
                }), new BaseObserver<CourseBean>(mvpView, false, true, false) {
            @Override
            protected void onSuccees(CourseBean courseBean) {
                handleCourse(courseBean);
            }

            protected void handleCourse(CourseBean homeCourseBean) {
                returnCourseyHome(homeCourseBean.mCourseHome, b, isRefersh);
                returnExamSpecial(homeCourseBean.mExamSpecialBeans);
            }

            @Override
            protected void onFailure(String error) {
                // Only the page is restored here; the lists and the banner keep their current
                // contents.
                page = previous;
            }

            @Override
            protected void onFinish() {
                //刷新全部适配器
                mvpView.refreshAdapter();
            }
        });
    }

    //课程列表请求
    public void getCourseDetail(final boolean b, final boolean isRefersh) {
        // Same page and flag handling as request, without the exam specials call.
        final int previous = page;
        if (isRefersh) {
            mvpView.getSmartRefreshLayout().resetNoMoreData();
            page = 1;
        } else if (b) {
            mvpView.getClassifyCouserAdapter().setmClickPosition(0);
            subject_id = "";
            page = 1;
            mvpView.getSmartRefreshLayout().resetNoMoreData();
        } else {
            page++;
        }
        Map<String, Object> stringStringMap = CustomParamController.getHomeCourseMap(subject_id, page);
        addSubscribe(api.CourseHome(true, stringStringMap),
                new BaseObserver<CourseHome>(mvpView, false, true, false) {

                    @Override
                    protected void onSuccees(CourseHome courseHome) {
                        handleCourseHome(courseHome);
                    }

                    protected void handleCourseHome(CourseHome home) {
                        returnCourseyHome(home, b, isRefersh);
                    }

                    @Override
                    protected void onFinish() {
                        //刷新全部适配器
                        mvpView.refreshAdapter();
                    }

                    @Override
                    protected void onFailure(String error) {
                        page = previous;
                        // A null home makes returnCourseyHome fall back to the placeholder banner.
                        returnCourseyHome(null, b, isRefersh);
                    }
                });
    }

    private void returnExamSpecial(List<ExamSpecialBean> specialBeans) {
        ((CourseFragment) mvpView).returnExamSpecial(specialBeans);
    }

    /**
     * Applies three checks in order, and more than one can run for a call. A full reload (b true
     * with subject_id empty) rebuilds all lists and the banner. When b is false, the new class
     * page is appended. When isRefersh is true, the class list is then replaced. A null or empty
     * home only resets the banner to the placeholder.
     */
    private void returnCourseyHome(CourseHome home, boolean b, boolean isRefersh) {
        if (!ObjectUtil.isNullOrEmpty(home)) {
            if (subject_id.isEmpty()&&b) {//全部课程时重新加载首页内容
                comboCouser.clear();
                subjectCouser.clear();
                goodCouser.clear();

                banner.clear();
                banner.addAll(home.getBanner() != null ? home.getBanner() : new ArrayList<BannerBean>());
                //加载轮播图，轮播图为空时显示占位图
                mvpView.getBanner().setImages(home.getBanner() != null && home.getBanner().size() > 0 ? home.getBanner() : mImages);
                mvpView.getBanner().start();

                comboCouser.addAll(home.getPackageX() != null ? home.getPackageX() : new ArrayList<PackageCoursBean>());
                subjectCouser.addAll(home.getSubject() != null ? home.getSubject() : new ArrayList<CourseHome.SubjectBean>());
                goodCouser.addAll(home.getClassX().getList() != null ? home.getClassX().getList() : new ArrayList<CourseHome.ClassBean.ListBean>());
                if (home.getSubject() != null && home.getSubject().size() > 0) {
                    // After a full reload, subject_id switches to the first subject's id, so later
                    // paging loads that subject: the server lists "全部" (all courses) first.
                    subject_id = home.getSubject().get(0).getId() + "";
                }

            }
            if (!b) {
                goodCouser.addAll(home.getClassX().getList() != null ? home.getClassX().getList() : new ArrayList<CourseHome.ClassBean.ListBean>());
                // Ends load-more once the current page reaches the reported total; for example,
                // page 3 with getPage_total() 3 marks no more data.
                if (page >= home.getClassX().getPage_total()) {
                    mvpView.getSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                }
            }
            if (isRefersh) {
                // Clearing is needed because the !b branch above has already appended this same
                // page; without it a refresh would list the first page twice.
                goodCouser.clear();
                goodCouser.addAll(home.getClassX().getList() != null ? home.getClassX().getList() : new ArrayList<CourseHome.ClassBean.ListBean>());
            }
        } else {
            try {
                // Exceptions from setting or starting the banner are printed and otherwise
                // ignored.
                mvpView.getBanner().setImages(mImages);
                mvpView.getBanner().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setbanner(int position) {
        // url stays empty when the position is out of range or the lookup throws, and an empty or
        // null link opens nothing.
        String url = "";
        try {
            url = banner.get(position).getLink();
        } catch (Exception e) {

        }
        if (!ObjectUtil.isNullOrEmpty(url)) {
            WebActivity.startAction(mvpView.getActivity(), url, "");
        }
    }
}
