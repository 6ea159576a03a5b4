package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 用户课程课时: a class of the user with its lessons, for the ask-question pickers.
 */
public class GetClassCourse {

    /**
     * An int here, while the lesson id is text, so the two ids are compared in different ways.
     */
    private int class_id;
    private String class_name;
    private List<LessonBean> lesson;

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public List<LessonBean> getLesson() {
        return lesson;
    }

    public static class LessonBean {

        /**
         * Text, since it is compared with the lesson id extra as a string.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
