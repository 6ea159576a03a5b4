/*
 * Contract for the evaluation screen: two text setters, plus a getter for the header/footer list
 * wrapper.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.drarovik.main.chaosw.base.BaseView;

public interface IEvaluationView extends BaseView {
    void tv_course_high_praise(String percentage);

    void tv_the_teachers_praised(String teacherName);

    HeaderAndFooterWrapper getmHeaderAndFooterWrapper();
}
