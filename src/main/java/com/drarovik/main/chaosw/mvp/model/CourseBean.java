package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * The home course data and the exam specials, zipped from two requests; either may be null.
 */
public class CourseBean {

    public CourseHome mCourseHome;
    public List<ExamSpecialBean> mExamSpecialBeans;

    /**
     * Stores both references as given, with no copy and no null check.
     */
    public CourseBean(CourseHome mCourseHome, List<ExamSpecialBean> mExamSpecialBeans) {
        this.mCourseHome = mCourseHome;
        this.mExamSpecialBeans = mExamSpecialBeans;
    }
}
