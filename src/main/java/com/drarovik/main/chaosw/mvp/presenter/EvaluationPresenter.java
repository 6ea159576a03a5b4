package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.model.GetReview;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IEvaluationView;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价: the course's praise rates, its reviews page by page, and liking a review.
 */
public class EvaluationPresenter extends BasePresenter<IEvaluationView> {

    /** 每页条数, as the server pages the reviews */
    private static final int PAGE_SIZE = 10;

    /** Shown by the review adapter; changed in place. */
    public List<GetReview> list = new ArrayList<>();
    private CourseDetails courseDetails;
    private int page = 1;

    public EvaluationPresenter(IEvaluationView mvpView) {
        super(mvpView);
    }

    /**
     * The course whose reviews are shown; its praise rates go into the header.
     */
    public void setEvaluation(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;
        if (courseDetails != null) {
            mvpView.tv_course_high_praise(courseDetails.getCourse_praise());
            mvpView.tv_the_teachers_praised(courseDetails.getTeacher_praise());
        }
    }

    /**
     * true: the first page, replacing the list (刷新); false: the next page, appended (加载更多).
     */
    public void request(boolean refresh) {
        if (courseDetails == null) {
            // 课程详情还没有加载
            mvpView.refreshAdapter();
            return;
        }
        // page moves only when a page arrives with reviews. With page 2 shown, load-more asks for
        // 3; an empty or failed answer leaves page at 2.
        final int next = refresh ? 1 : page + 1;
        addSubscribe(api.getReview(courseDetails.getId(), "" + next, courseDetails.getType()),
                new BaseObserver<PageBean<List<GetReview>>>(mvpView) {
                    @Override
                    protected void onSuccees(PageBean<List<GetReview>> pageBean) {
                        List<GetReview> reviews = pageBean == null ? null : pageBean.getList();
                        // A refresh clears only on success, so a failed refresh keeps the reviews
                        // shown. An empty first page leaves the list empty with no toast.
                        if (refresh) {
                            list.clear();
                            page = 1;
                        }
                        if (reviews != null && !reviews.isEmpty()) {
                            list.addAll(reviews);
                            page = next;
                        } else if (!refresh) {
                            mvpView.Toast("没有更多评价了");
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mvpView.Toast(msg);
                    }

                    @Override
                    protected void onFinish() {
                        mvpView.refreshAdapter();
                    }
                });
    }

    /**
     * 点赞 (or take the like back): the server turns the user's like over, then the page holding
     * the review is read again for its new count and state.
     */
    public void GetReview(GetReview review) {
        // A logged-out user is sent to log in, and no like is sent.
        if (!UserDaoHelper.isLogin()) {
            LoginActivity.startAction(mvpView.getContext());
            return;
        }
        addSubscribe(api.GetReview("" + review.getId()), new BaseObserver<HttpData>(mvpView) {
            @Override
            protected void onSuccees(HttpData httpData) {
                // The position is looked up by equals when the answer arrives. A review no longer
                // in the list, for example after a refresh, is not read again.
                int index = list.indexOf(review);
                if (index >= 0) {
                    // Pages hold PAGE_SIZE reviews from page 1. Index 0 to 9 is page 1, and index
                    // 23 is page 3.
                    reload(index / PAGE_SIZE + 1);
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Reads one page again and puts its reviews in place of those with the same id.
     */
    private void reload(int pageNo) {
        if (courseDetails == null) {
            return;
        }
        addSubscribe(api.getReview(courseDetails.getId(), "" + pageNo, courseDetails.getType()),
                new BaseObserver<PageBean<List<GetReview>>>(mvpView) {
                    @Override
                    protected void onSuccees(PageBean<List<GetReview>> pageBean) {
                        if (pageBean == null || pageBean.getList() == null) {
                            return;
                        }
                        // Rows are matched by id, not position, so rows that have shifted still
                        // get the right data. Reviews from the page that are not in the list are
                        // dropped.
                        for (GetReview fresh : pageBean.getList()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId() == fresh.getId()) {
                                    list.set(i, fresh);
                                }
                            }
                        }
                        // Rows are only replaced, never added, so positions stay the same and one
                        // notify is enough.
                        mvpView.getmHeaderAndFooterWrapper().notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mvpView.Toast(msg);
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }
}
