package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.view.fragment.DirectoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录: the lessons of the class (and teacher version) the course details show.
 */
public class DirectoryPresenter extends BasePresenter<DirectoryFragment> {

    /** Shown by the directory adapter; replaced in place. */
    public List<LessonsBean> catalog = new ArrayList<>();

    public DirectoryPresenter(DirectoryFragment mvpView) {
        super(mvpView);
    }

    /**
     * Each new course details (another class or teacher version) brings its own lessons.
     */
    public void setDatas(CourseDetails courseDetails) {
        // The list is cleared before the null check, so a null course or catalog shows an empty
        // directory rather than the previous class's lessons.
        catalog.clear();
        if (courseDetails != null && courseDetails.getCatalog() != null) {
            catalog.addAll(courseDetails.getCatalog());
        }
        mvpView.refreshAdapter();
    }
}
