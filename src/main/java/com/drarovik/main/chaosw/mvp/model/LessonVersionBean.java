package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 老师版本: a teacher version of a course.
 */
public class LessonVersionBean implements Serializable {

    /**
     * Plain public fields; serializable so the beans holding them can travel as Intent extras.
     */
    public String lesson_version;
    public String lesson_version_name;
}
