/*
 * One class, its deadline and its lessons; the field lesson and getLesson hold the whole list, not
 * a single lesson.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 我的直播课: a class with its live lessons.
 */
public class OnLineBean {

    private String class_name;
    private String deadline;
    private List<LessonsBean> lesson;

    public String getClass_name() {
        return class_name;
    }

    public String getDeadline() {
        return deadline;
    }

    public List<LessonsBean> getLesson() {
        return lesson;
    }
}
