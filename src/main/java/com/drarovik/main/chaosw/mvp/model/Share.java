/*
 * Four texts for sharing a course (title, description, url and image), all read-only here since
 * the class has no setters.
 */
package com.drarovik.main.chaosw.mvp.model;

/**
 * 分享内容 of a course.
 */
public class Share {

    private String title;
    private String desc;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
