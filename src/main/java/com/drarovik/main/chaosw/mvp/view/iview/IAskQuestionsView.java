package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 提问: a question about a lesson, with its type, text and pictures; a question to the centre
 * (type 1) also picks the class and the lesson.
 */
public interface IAskQuestionsView extends BaseView {

    /** 班级和章节的选择 */
    void setLinearLayout(int visibility);

    /** 选中的班级 */
    void setSpinner1(String className);

    /** 选中的章节 */
    void setSpinner2(String lessonName);

    /** 提问内容 */
    String getQuestions();
}
