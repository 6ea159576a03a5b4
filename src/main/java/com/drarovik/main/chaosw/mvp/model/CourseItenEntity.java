package com.drarovik.main.chaosw.mvp.model;

/**
 * 课时条目的基类：课时ID和所属课程ID
 */
public abstract class CourseItenEntity {

    /** 课时ID */
    public abstract Long getGradeHourID();

    /** 课程ID */
    public abstract Long getGradeID();
}
