/*
 * Read-only course review as listed; the like count and liked flag have no setters, unlike
 * ExamCircleDynamicBean, so they cannot be changed in place.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 课程评价: one review of a course.
 */
public class GetReview {

    private int id;
    private String user_show_name;
    private String user_avatar;
    private String content;
    /**
     * Time as text, shown as sent.
     */
    private String create_time;
    /**
     * Number of likes.
     */
    private int digg;
    /**
     * 1 when the user has liked it.
     */
    private int is_digg;

    public int getId() {
        return id;
    }

    public String getUser_show_name() {
        return user_show_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getDigg() {
        return digg;
    }

    public int getIs_digg() {
        return is_digg;
    }
}
