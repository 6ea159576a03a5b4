package com.drarovik.main.chaosw.mvp.model;

import java.util.List;

/**
 * The user's classes with their lessons and the ask types, zipped from two requests.
 */
public class ClassCourseAndType {

    /**
     * Public and unset by default; whoever zips the two responses assigns both lists.
     */
    public List<GetClassCourse> classCourses;
    public List<AskType> types;
}
