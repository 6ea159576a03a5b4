package com.drarovik.main.chaosw.event;

import com.drarovik.main.chaosw.mvp.model.CommonBean;

/**
 * 切换考试: the exam the user picked.
 */
public class SwitchExamEvent {

    /**
     * This is public and mutable, and receivers read the field directly.
     */
    public CommonBean commonBean;

    public SwitchExamEvent(CommonBean commonBean) {
        this.commonBean = commonBean;
    }
}
