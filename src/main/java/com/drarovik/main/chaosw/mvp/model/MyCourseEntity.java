package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * 课程目录 of the old directory adapters: a course with its lessons.
 */
public class MyCourseEntity {

    private String JG_ProID;
    /**
     * This is null, not empty, when unset. The getter keeps the field's spelling.
     */
    private List<ClasssBean> classs;

    public String getJG_ProID() {
        return JG_ProID;
    }

    public List<ClasssBean> getClasss() {
        return classs;
    }

    public static class ClasssBean {

        private String TCID;

        public String getTCID() {
            return TCID;
        }
    }
}
