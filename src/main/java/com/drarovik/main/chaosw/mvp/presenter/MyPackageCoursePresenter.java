/*
 * Fetches the subjects of one bought package into a list shared with the activity's adapter. The
 * package id comes from the launching intent, and the fetched subjects replace the list's
 * contents.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyPackageCourses;
import com.drarovik.main.chaosw.mvp.view.activity.MyPackageCourseActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.MyCourseAdapter;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的套餐详情: the classes of a bought package, by subject.
 */
public class MyPackageCoursePresenter extends BasePresenter<MyPackageCourseActivity> {

    /** Backing list of the subject adapter; refilled in place, never replaced. */
    public List<MyPackageCourses> data = new ArrayList<>();
    private final String packageId;

    public MyPackageCoursePresenter(MyPackageCourseActivity mvpView) {
        super(mvpView);
        // Read once at construction, so every request for this screen uses the same package id.
        packageId = mvpView.getIntent().getStringExtra("package_id");
    }

    @Override
    public void request() {
        // The PACKAGE type constant from MyCourseAdapter is sent along with the id.
        addSubscribe(api.myPackageCourses(MyCourseAdapter.PACKAGE, packageId), new BaseObserver<List<MyPackageCourses>>(mvpView) {
            @Override
            protected void onSuccees(List<MyPackageCourses> list) {
                // Cleared before adding; a null response leaves the list empty.
                data.clear();
                if (list != null) {
                    data.addAll(list);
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
}
