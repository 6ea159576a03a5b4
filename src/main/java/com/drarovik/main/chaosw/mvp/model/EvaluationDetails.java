/*
 * Read-only review of a class as the server sends it, with separate whole-number ratings for the
 * course and the teacher.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 课程评价详情: the user's own review of a class.
 */
public class EvaluationDetails {

    private String content;
    /**
     * Whole-number score; no range is checked here.
     */
    private int course_rating;
    private int teacher_rating;
    private String create_time;

    public String getContent() {
        return content;
    }

    public int getCourse_rating() {
        return course_rating;
    }

    public int getTeacher_rating() {
        return teacher_rating;
    }

    public String getCreate_time() {
        return create_time;
    }
}
