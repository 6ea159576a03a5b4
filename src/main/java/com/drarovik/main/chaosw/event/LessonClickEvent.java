package com.drarovik.main.chaosw.event;

import com.drarovik.main.chaosw.mvp.model.LessonsBean;

/**
 * 点击课时: the lesson picked in a directory, and its position in the list when the list knows it.
 */
public class LessonClickEvent {

    /**
     * This is public and mutable, and receivers read the field directly.
     */
    public LessonsBean bean;
    /**
     * -1 when the sender gives no position.
     */
    public int index = -1;

    public LessonClickEvent(LessonsBean bean) {
        this.bean = bean;
    }

    /**
     * Use this constructor when the position is known; otherwise index stays -1.
     */
    public LessonClickEvent(LessonsBean bean, int index) {
        this.bean = bean;
        this.index = index;
    }
}
