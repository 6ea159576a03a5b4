package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 学习页: the recent course and question-bank records, each list with its empty view.
 */
public interface ILearningView extends BaseView {

    /**
     * View visibility constants, in the order: course empty view, question empty view, course
     * list, question list.
     */
    void isEmpty(int rl1, int rl2, int lin1, int lin2);

    /**
     * The logo picture's URL, which the view loads itself.
     */
    void setIvLog(String url);
}
