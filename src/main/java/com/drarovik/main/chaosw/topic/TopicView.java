package com.drarovik.main.chaosw.topic;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.event.TopicResultEvent;

/**
 * 答题界面: what TopicPresenter reports back (refreshAdapter once the questions are loaded).
 */
public interface TopicView extends BaseView {

    /** 收藏 */
    void collect(boolean success);

    /** 移除错题 */
    void delWrong(boolean success);

    /** 取消收藏 */
    void cancalCollect(boolean success);

    /** 交卷完成 */
    void submitcomplete(TopicResultEvent event);
}
