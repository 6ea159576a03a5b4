/*
 * The classes of one subject within a package. Each has progress fields shaped like those of
 * MyCourse, but without a deadline or an agreement.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 套餐课表: the classes of a package for one subject.
 */
public class MyPackageCourses {

    private String subjectName;
    private List<ClassListBean> classList;

    public String getSubjectName() {
        return subjectName;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public static class ClassListBean {

        private int id;
        private String name;
        private String img;
        private String type;
        /**
         * Progress as text, as in MyCourse.
         */
        private String rate;
        private String lesson_name;
        /**
         * Text; parsed as an int when the player is opened.
         */
        private String lesson_id;
        private int duration;
        /**
         * Live flag of the class; false when absent, as for any unset boolean field.
         */
        private boolean liveStatus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getRate() {
            return rate;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        /**
         * Returns the raw text. Integer.parseInt throws NumberFormatException on null, empty or
         * non-numeric text, so a caller that parses it must guard that case.
         */
        public String getLesson_id() {
            return lesson_id;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isLiveStatus() {
            return liveStatus;
        }
    }
}
