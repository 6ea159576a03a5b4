package com.drarovik.main.chaosw.event;

import com.drarovik.main.chaosw.mvp.model.LessonsBean;

/**
 * 直播开始: a live lesson of the directory whose start time has come, for the player to show it.
 */
public class LiveEvent {

    /**
     * This is public and mutable, and receivers read the field directly.
     */
    public LessonsBean bean;

    public LiveEvent(LessonsBean bean) {
        this.bean = bean;
    }
}
