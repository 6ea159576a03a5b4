package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情: a class or package with its preview video, classes and teacher versions. Passed to the
 * confirm-order screen as an Intent extra.
 */
public class CourseDetails implements Serializable {

    private String id;
    /**
     * "class" or "package" (or "tiku"), sent back to the server when the order is made.
     */
    private String type;
    private String title;
    private String price;
    private String video_url;
    /**
     * These start empty rather than null, so a response without the key still leaves a usable
     * string.
     */
    private String class_id = "";
    private String class_name;
    private String current_lesson_version = "";
    /**
     * Classes of a package, for the class picker.
     */
    private List<ClassesBean> classes = new ArrayList<>();
    /**
     * Teacher versions; read directly by CourseDetailsActivity.
     */
    public List<LessonVersionBean> version = new ArrayList<>();
    /** 课程介绍 (html) */
    private String content;
    /** 目录: the lessons of the chosen version */
    private List<LessonsBean> catalog = new ArrayList<>();
    /** 课程好评率 / 老师好评率 */
    private String course_praise;
    private String teacher_praise;

    public String getContent() {
        return content;
    }

    public List<LessonsBean> getCatalog() {
        return catalog;
    }

    public String getCourse_praise() {
        return course_praise;
    }

    public String getTeacher_praise() {
        return teacher_praise;
    }

    public String getId() {
        return id;
    }

    /**
     * id and type are the only settable fields; everything else comes from the response.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getCurrent_lesson_version() {
        return current_lesson_version;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    /**
     * One class of a package.
     */
    public static class ClassesBean implements Serializable {

        /**
         * An int, while the outer class_id is text, so convert one before comparing them.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
