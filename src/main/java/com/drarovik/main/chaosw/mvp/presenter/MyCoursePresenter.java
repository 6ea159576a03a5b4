package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyCourse;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程: the classes and packages the user bought.
 */
public class MyCoursePresenter extends BasePresenter<MyCourseActivity> {

    /** Backing list of the course adapter; refilled in place, never replaced. */
    public List<MyCourse> myCouserr = new ArrayList<>();

    public MyCoursePresenter(MyCourseActivity mvpView) {
        super(mvpView);
    }

    @Override
    public void request() {
        // the rows ignore taps until the new list is in (MyCourseActivity.refreshAdapter clears it)
        mvpView.myCourseAdapter.isLoading = true;
        addSubscribe(api.myCourses(), new BaseObserver<List<MyCourse>>(mvpView) {
            @Override
            protected void onSuccees(List<MyCourse> data) {
                // Cleared only on success, so a failed request keeps the previous courses.
                myCouserr.clear();
                if (data != null) {
                    myCouserr.addAll(data);
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                // Runs after success and failure alike, so the rows never stay locked after a
                // failed request.
                mvpView.refreshAdapter();
            }
        });
    }
}
