package com.drarovik.main.chaosw.mvp.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.GradeDaoHelper;
import com.drarovik.main.chaosw.db.entity.Grade;
import com.drarovik.main.chaosw.mvp.view.iview.IOfflineCoureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线课程: the courses the current user has downloaded lessons of, read from the local database.
 */
public class OfflineCoursePresenter extends BasePresenter<IOfflineCoureView> {

    /**
     * The list the adapter shows; it is refilled in place, never replaced.
     */
    public List<Grade> data1;

    public OfflineCoursePresenter(IOfflineCoureView mvpView) {
        super(mvpView);
        data1 = new ArrayList<>();
    }

    /**
     * 读取已下载的课程
     */
    public void requestCourse() {
        // Cleared and refilled instead of reassigned, so the adapter that holds data1 sees the new
        // rows.
        data1.clear();
        data1.addAll(GradeDaoHelper.queryGrade());
        LogUtils.d("离线课程个数:" + data1.size());
        mvpView.refreshAdapter();
    }

    //全选
    public void checkIsAll() {
        // The label is the toggle state, as in OfflineCourseDetailsPresenter.
        if ("全选".equals(mvpView.getCheckTextView())) {
            // 全选 checks every row and turns the label to 反选. A label that is neither of the two
            // does nothing.
            mvpView.allCheck();
            mvpView.setCheckTextView("反选");
            mvpView.setCheckBox(true);
        } else if ("反选".equals(mvpView.getCheckTextView())) {
            mvpView.allInvertCheck();
            mvpView.setCheckTextView("全选");
            mvpView.setCheckBox(false);
        }
    }
}
